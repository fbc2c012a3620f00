/*
 * Dispatches web requests to handlers registered by HTTP method and path pattern, for subclasses
 * that declare their routes in build. The constructor creates the route table and calls build, so
 * routes exist before the first apply. apply picks the table for the request's method, then the
 * first pattern in registration order that the request matches. The body helpers send strings
 * verbatim and marshal anything else through Json.
 */
package org.selvarel.service.web;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;

import org.selvarel.container.util.Json;
import org.selvarel.service.Invocation;
import org.selvarel.util.Strings;

public abstract class HttpRouter implements WebFunction {

    private Json json;
    /**
     * Maps a method name to an ordered map of path pattern to handler; LinkedHashMap keeps
     * registration order, which decides which of two overlapping patterns wins.
     */
    private Map<String, Map<String, BiFunction<WebRequest, Invocation, WebResponse>>> handlers;

    public HttpRouter(Json json) {
        this.handlers = new LinkedHashMap<>();
        this.json = Objects.requireNonNull(json, "json is a required parameter");
        // Called from the superclass constructor, so subclass fields assigned in their
        // declarations or constructors are still unset while build runs.
        build();
    }

    @Override
    public WebResponse apply(WebRequest webRequest, Invocation invocation) {
        var operationHandler = handlers.get(webRequest.getMethod());
        // An empty inner map occurs when addMapping created it and then rejected a blank path or
        // null handler.
        if (operationHandler == null || operationHandler.isEmpty()) {
            return unsupported("Unsupported Operation");
        }

        for (var function : operationHandler.entrySet()) {
            if (webRequest.matches(function.getKey())) {
                var response = function.getValue().apply(webRequest, invocation);
                // A handler returning null is reported as a server error rather than passed on.
                if (response == null) {
                    return serverError().body("call failed");
                }
                return response;
            }
        }
        return notFound().body("NOT FOUND");
    }

    public HttpRouter addMapping(String operation, String path, BiFunction<WebRequest, Invocation, WebResponse> handler) {
        if (!handlers.containsKey(Strings.requireNotBlank(operation, "operation is required"))) {
            handlers.put(operation, new LinkedHashMap<>());
        }

        // Re-adding an existing path replaces its handler but keeps its original position in the
        // match order.
        handlers.get(operation).put(Strings.requireNotBlank(path, "path is required"), Objects.requireNonNull(handler, "handler is required"));
        return this;
    }

    public HttpRouter get(String path, BiFunction<WebRequest, Invocation, WebResponse> handler) {
        return addMapping("GET", path, handler);
    }

    public HttpRouter post(String path, BiFunction<WebRequest, Invocation, WebResponse> handler) {
        return addMapping("POST", path, handler);
    }

    public HttpRouter put(String path, BiFunction<WebRequest, Invocation, WebResponse> handler) {
        return addMapping("PUT", path, handler);
    }

    public HttpRouter delete(String path, BiFunction<WebRequest, Invocation, WebResponse> handler) {
        return addMapping("DELETE", path, handler);
    }

    public HttpRouter head(String path, BiFunction<WebRequest, Invocation, WebResponse> handler) {
        return addMapping("HEAD", path, handler);
    }

    protected <T> WebResponse ok(Object body) {
        // For example ok("done") sends done as-is, while ok with a map sends the map's
        // Json-marshalled form.
        if (body instanceof String) {
            return response().ok().body(body.toString());
        }
        return response().ok().body(getJson().marshal(body));
    }

    protected <T> WebResponse userError(Object body) {
        if (body instanceof String) {
            return response().userError().body(body.toString());
        }
        return response().userError().body(getJson().marshal(body));
    }

    protected <T> WebResponse serverError(Object body) {
        if (body instanceof String) {
            return response().serverError().body(body.toString());
        }
        return response().serverError().body(getJson().marshal(body));
    }

    protected <T> WebResponse notFound(Object body) {
        if (body instanceof String) {
            return response().notFound().body(body.toString());
        }
        return response().notFound().body(getJson().marshal(body));
    }

    public abstract void build();

    public Json getJson() {
        return json;
    }

    /**
     * Returns the live table, so changes made through it alter routing.
     */
    public Map<String, Map<String, BiFunction<WebRequest, Invocation, WebResponse>>> getHandlers() {
        return handlers;
    }
}
