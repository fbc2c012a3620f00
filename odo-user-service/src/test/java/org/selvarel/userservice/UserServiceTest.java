/*
 * Drives the Lambda request handler with API Gateway style events and checks the status codes,
 * bodies and headers of the user endpoints. The steps build on each other, since bob is created,
 * read and then renamed, so their order matters. The expected ada record with two roles must
 * already be in the database the handler reads.
 */
package org.selvarel.userservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.selvarel.awslambda.LambdaRequestHandler;
import org.selvarel.awslambda.runtime.MapContext;

class UserServiceTest {

    private final LambdaRequestHandler handler = new LambdaRequestHandler();

    /**
     * The event is copied into a HashMap because Map.of rejects null values, and body is null for
     * every GET. The request id is the method joined to the path.
     */
    private Map<String, ?> call(String method, String path, String body) {
        Map<String, Object> event = new HashMap<>(Map.of("httpMethod", method, "path", path, "isBase64Encoded", false));
        event.put("body", body);
        return handler.handleRequest(event, new MapContext(Map.of("requestId", method + path)));
    }

    /**
     * Pairs status and body so that a single assertEquals checks both.
     */
    private static List<Object> answer(Map<String, ?> response) {
        return List.of(response.get("statusCode"), response.get("body"));
    }

    @Test
    void servesUsersAndTheirRolesFromTheDatabase() {
        assertEquals(List.of(200, "[{\"id\":\"ada\",\"password\":\"secret\",\"name\":\"Ada\",\"email\":\"ada@example.com\","
            + "\"userType\":\"individual\",\"roles\":[{\"id\":\"admin\",\"name\":\"Administrator\"},"
            + "{\"id\":\"editor\",\"name\":\"Editor\"}]}]"), answer(call("GET", "/users", null)));

        Map<String, ?> created = call("POST", "/users", "{\"id\":\"bob\",\"name\":\"Bob\",\"userType\":\"corporate\"}");
        // The 201 body carries only the fields that were sent and has no roles key. The GET
        // afterwards adds roles as an empty list.
        assertEquals(List.of(201, "{\"id\":\"bob\",\"name\":\"Bob\",\"userType\":\"corporate\"}"), answer(created));
        assertEquals(Map.of("Location", "/users/bob"), created.get("headers"));
        assertEquals(List.of(200, "{\"id\":\"bob\",\"name\":\"Bob\",\"userType\":\"corporate\",\"roles\":[]}"),
            answer(call("GET", "/users/bob", null)));

        assertEquals(200, call("PUT", "/users/bob", "{\"id\":\"bob\",\"name\":\"Robert\"}").get("statusCode"));
        // The PUT body had no userType, and the GET shows none, so the PUT replaces the stored
        // fields instead of merging them.
        assertEquals(List.of(200, "{\"id\":\"bob\",\"name\":\"Robert\",\"roles\":[]}"), answer(call("GET", "/users/bob", null)));

        // An unknown user, an unknown path and an unsupported method each get their own answer.
        assertEquals(List.of(404, "User could not be found"), answer(call("GET", "/users/nobody", null)));
        assertEquals(List.of(404, "NOT FOUND"), answer(call("GET", "/groups", null)));
        assertEquals(405, call("DELETE", "/users", null).get("statusCode"));
        // a throw goes on to Lambda, and the next request runs in a transaction of its own
        assertThrows(IllegalStateException.class, () -> call("POST", "/users", "{\"id\":\"bob\",\"name\":\"Twice\"}"));
        // Shows the failed duplicate POST left bob as Robert.
        assertEquals(List.of(200, "{\"id\":\"bob\",\"name\":\"Robert\",\"roles\":[]}"), answer(call("GET", "/users/bob", null)));

        // PUT updates the user that the path names, whatever id the body holds
        assertEquals(List.of(404, "User could not be found"), answer(call("PUT", "/users/nobody", "{\"name\":\"Nobody\"}")));
        call("PUT", "/users/bob", "{\"id\":\"ada\",\"name\":\"Bobby\"}");
        assertEquals(List.of(200, "{\"id\":\"bob\",\"name\":\"Bobby\",\"roles\":[]}"), answer(call("GET", "/users/bob", null)));
    }
}
