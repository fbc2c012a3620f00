/*
 * Tests HttpRouter dispatch. Routes registered in build are grouped by method and tried in order,
 * and the first path that matches answers. A String body is passed on unchanged, while other
 * values are written as Gson JSON. A method with no routes gets 405, a registered method with no
 * matching path gets 404, and a handler that returns null gets 500.
 */
package org.selvarel.service.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.selvarel.container.GsonJson;

class HttpRouterTest {

    /**
     * A test WebRequest. matches stores the variables of a matching pattern, so that
     * getPathVariable can read them once routing has picked a route.
     */
    record Request(String method, String path, Map<String, String> variables) implements WebRequest {
        Request(String method, String path) {
            // A mutable map, because matches fills it in.
            this(method, path, new HashMap<>());
        }

        public String getMethod() {
            return method;
        }

        public String getPath() {
            return path;
        }

        public boolean matches(String pattern) {
            var match = URNPath.match(path, pattern);
            // Only a successful match adds variables; a failed pattern adds nothing, but variables
            // from earlier matches stay.
            match.ifPresent(variables::putAll);
            return match.isPresent();
        }

        public Optional<String> getPathVariable(String name) {
            return Optional.ofNullable(variables.get(name));
        }

        public String getBody() {
            // No route reads a body, so both body getters return null.
            return null;
        }

        public <T> T getBody(Class<T> type) {
            return null;
        }
    }

    /**
     * /users/{id} is registered before /users/me, so the literal route is never reached; /broken
     * returns null to drive the 500 path.
     */
    private final HttpRouter router = new HttpRouter(new GsonJson()) {
        @Override
        public void build() {
            get("/users", (request, invocation) -> ok(Map.of("all", true)));
            get("/users/{id}/roles/{role}", (request, invocation) ->
                ok(request.getPathVariable("id").orElseThrow() + ":" + request.getPathVariable("role").orElseThrow()));
            get("/users/{id}", (request, invocation) -> ok("first"));
            get("/users/me", (request, invocation) -> ok("second"));
            get("/broken", (request, invocation) -> null);
            // The only POST route, which answers 400 through userError.
            post("/users", (request, invocation) -> userError("bad"));
        }
    };

    private WebResponse call(String method, String path) {
        // The invocation is null because no handler uses it.
        return router.apply(new Request(method, path), null);
    }

    @Test
    void routesByMethodThenByTheFirstMatchingPath() {
        assertEquals("{\"all\":true}", call("GET", "/users").getBody());
        assertEquals("7:admin", call("GET", "/users/7/roles/admin").getBody());
        // The first match wins: /users/{id} catches "me" before /users/me is tried.
        assertEquals("first", call("GET", "/users/me").getBody());
        WebResponse rejected = call("POST", "/users");
        assertEquals(400, rejected.getStatusCode());
        assertEquals(true, rejected.isFailed());
        assertEquals(false, call("GET", "/users").isFailed());
    }

    @Test
    void answersWhatNoRouteServes() {
        assertEquals(404, call("GET", "/groups").getStatusCode());
        // POST has routes but none matches /users/7, so the answer is 404 even though GET has
        // /users/{id}.
        assertEquals(404, call("POST", "/users/7").getStatusCode());
        // DELETE has no routes at all, which gives 405.
        assertEquals(405, call("DELETE", "/users").getStatusCode());
        // A null from the handler becomes a 500.
        assertEquals(500, call("GET", "/broken").getStatusCode());
    }
}
