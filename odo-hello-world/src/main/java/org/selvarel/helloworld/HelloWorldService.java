/*
 * Answers each web request with its body reversed, set on the ok() response.
 */
package org.selvarel.helloworld;

import org.selvarel.service.Invocation;
import org.selvarel.service.web.WebFunction;
import org.selvarel.service.web.WebRequest;
import org.selvarel.service.web.WebResponse;

public class HelloWorldService implements WebFunction {

    @Override
    public WebResponse apply(WebRequest webRequest, Invocation invocation) {

        // For example, body "abc" returns "cba"; an empty body stays empty.
        return ok().body(new StringBuilder(webRequest.getBody()).reverse().toString());
    }
}
