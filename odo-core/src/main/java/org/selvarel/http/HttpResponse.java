/*
 * HTTP response holding a status code and body stream, both passed unchanged to BaseHttpResponse.
 */
package org.selvarel.http;

import java.io.InputStream;

public class HttpResponse extends BaseHttpResponse {

    public HttpResponse(int code, InputStream in) {
        super(code, in);
    }
}
