package org.selvarel.http;

import java.io.InputStream;

/**
 * The status code and body stream of an HTTP response.
 */
public class BaseHttpResponse {

    private final int code;
    private final InputStream in;

    public BaseHttpResponse(int code, InputStream in) {
        this.code = code;
        this.in = in;
    }
}
