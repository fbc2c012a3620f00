/*
 * A mutable builder for an HTTP answer. The status starts at 200, headers keep insertion order,
 * and the body is null until set. Each setter returns this for chaining, and isFailed counts any
 * status of 400 or more as failure.
 */
package org.selvarel.service.web;

import java.util.LinkedHashMap;
import java.util.Map;

import org.selvarel.service.Response;

/**
 * The status code, headers and body of an HTTP answer; an error status has failed.
 */
public class WebResponse implements Response {

    /**
     * Starts at 200, so a response whose status is never set counts as a success.
     */
    private int statusCode = 200;
    /**
     * LinkedHashMap keeps headers in the order they were added; setting the same name again
     * replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;

    public WebResponse status(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public WebResponse ok() {
        return status(200);
    }

    public WebResponse userError() {
        return status(400);
    }

    public WebResponse notFound() {
        return status(404);
    }

    public WebResponse serverError() {
        return status(500);
    }

    public WebResponse header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public WebResponse body(String body) {
        this.body = body;
        return this;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        // Returns the map itself, so a caller can change the headers through it.
        return headers;
    }

    public String getBody() {
        return body;
    }

    @Override
    public boolean isFailed() {
        // 4xx and 5xx both count: 404 gives true, 201 gives false.
        return statusCode >= 400;
    }
}
