/*
 * Feeds proxy-style event maps to the Lambda handler and checks that the response body is the
 * request body reversed, plain or base64 encoded.
 */
package org.selvarel.helloworld;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.selvarel.awslambda.LambdaRequestHandler;
import org.selvarel.awslambda.runtime.MapContext;

class HelloWorldTest {

    private final LambdaRequestHandler handler = new LambdaRequestHandler();

    private Map<String, ?> post(String body, boolean base64) {
        // Map.of rejects null, so every field, body included, must be non-null.
        return handler.handleRequest(Map.of("httpMethod", "POST", "path", "/", "body", body, "isBase64Encoded", base64),
            new MapContext(Map.of("requestId", "1")));
    }

    @Test
    void answersWithTheBodyReversed() {
        // The full response map: status 200, no headers, the reversed text, and a body that is not
        // base64.
        assertEquals(Map.of("statusCode", 200, "headers", Map.of(), "body", "cba", "isBase64Encoded", false), post("abc", false));
        // With base64 true, the body is decoded before it is reversed.
        assertEquals("olleh", post("aGVsbG8=", true).get("body"));
    }
}
