/*
 * Default helpers that give WebFunction implementations a fresh WebResponse with a common status
 * already set.
 */
package org.selvarel.service.web;

import org.selvarel.service.ServiceFunction;

/**
 * A ServiceFunction over HTTP, with the answers its implementers build.
 */
public interface WebFunction extends ServiceFunction<WebRequest, WebResponse> {

    /**
     * A new instance on each call, so answers never share headers or body; its status stays 200
     * until changed.
     */
    default WebResponse response() {
        return new WebResponse();
    }

    default WebResponse ok() {
        return response().ok();
    }

    /**
     * Status 201, with a Location header set to the given value.
     */
    default WebResponse created(String location) {
        return response().status(201).header("Location", location);
    }

    default WebResponse notFound() {
        return response().notFound();
    }

    default WebResponse serverError() {
        return response().serverError();
    }

    /**
     * Status 405, with the message as the body.
     */
    default WebResponse unsupported(String message) {
        return response().status(405).body(message);
    }
}
