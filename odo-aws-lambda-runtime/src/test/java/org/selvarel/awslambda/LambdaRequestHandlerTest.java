/*
 * Tests the Lambda runtime from event to output. The Echo module supplies a recording Metrics, an
 * echoing web function and a bean named upper, and the handler and launcher are expected to use
 * them. A stdout capture checks what the launcher prints and what the logging configuration lets
 * through.
 */
package org.selvarel.awslambda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.selvarel.awslambda.runtime.MapContext;
import org.selvarel.awslambda.runtime.OdoModuleLauncher;
import org.selvarel.awslambda.web.ApiGatewayV2Request;
import org.selvarel.container.GsonJson;
import org.selvarel.container.ModuleBuilder;
import org.selvarel.container.metrics.Metrics;
import org.selvarel.service.ServiceFunction;
import org.selvarel.service.web.WebFunction;
import org.selvarel.service.web.WebResponse;

class LambdaRequestHandlerTest {

    /**
     * The field is static and is never cleared, so it gathers the section names from every test in
     * the run.
     */
    static final List<String> SECTIONS = new ArrayList<>();

    /**
     * The module that ServiceLoader finds beside the framework's own.
     */
    public static class Echo extends ModuleBuilder {
        @Override
        public void build() {
            // Records each section's name and then runs the section unchanged, so the test can see
            // which sections the runtime opened.
            provide(Metrics.class).with(() -> new Metrics() {
                @Override
                public <T> T doSection(String name, Supplier<T> section) {
                    SECTIONS.add(name);
                    return section.get();
                }
            });
            // Echoes the method, the path and the body, separated by spaces, so that each
            // assertion can see how the event was turned into a request.
            provide(ServiceFunction.class).with(() -> (WebFunction) (request, invocation) ->
                new WebResponse().body(request.getMethod() + " " + request.getPath() + " " + request.getBody()));
            // A bean found by name only; it upper-cases the string form of its input.
            provide("upper").with(() -> (ServiceFunction) (input, invocation) -> input.toString().toUpperCase());
        }
    }

    /**
     * Swaps in a buffer for System.out while the runnable runs and restores the old stream in
     * finally, even when the runnable throws.
     */
    private static String stdout(Runnable runnable) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before the buffer is read.
        System.setOut(new PrintStream(bytes, true));
        try {
            runnable.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    @Test
    void answersAnApiGatewayEventWithTheConvertedResponse() {
        LambdaRequestHandler handler = new LambdaRequestHandler();
        MapContext context = new MapContext(Map.of("requestId", "1"));
        assertEquals(Map.of("statusCode", 200, "headers", Map.of(), "body", "POST /echo abc", "isBase64Encoded", false),
            handler.handleRequest(Map.of("httpMethod", "POST", "path", "/echo", "body", "abc", "isBase64Encoded", false), context));
        // The event is flagged as base64, and the test expects its body decoded before it reaches
        // the echo function.
        assertEquals("PUT /echo hi", handler.handleRequest(
            Map.of("httpMethod", "PUT", "path", "/echo", "body", "aGk=", "isBase64Encoded", true), context).get("body"));
        // Passes only if the handler ran a section named AWSProviderRuntime through the Metrics
        // bean that Echo provides.
        assertTrue(SECTIONS.contains("AWSProviderRuntime"));
    }

    @Test
    void aRequestWithoutAQueryStringHasNoQueryParameters() {
        // The event has no query string, and each lookup must still give an empty Optional rather
        // than throw.
        ApiGatewayV2Request request = new ApiGatewayV2Request(new GsonJson(), Map.of("httpMethod", "GET", "path", "/"));
        assertEquals(Optional.empty(), request.getQueryParam("q"));
        assertEquals(Optional.empty(), request.getMultiValueQueryParam("q"));
    }

    @Test
    void theLauncherAppliesTheNamedBeanToTheInput() {
        // The bean name is padded with spaces, and the test expects it trimmed and the result
        // printed as a JSON string.
        assertEquals("\"ABC\"", stdout(() -> OdoModuleLauncher.main(new String[]{" upper ", "abc"})).trim());
    }

    @Test
    void theConfiguredLevelAppliesAndRecordsReachTheLambdaLogger() {
        Logger root = Logger.getLogger("");
        try {
            // A blank level is expected to fall back to INFO, ERROR to map to SEVERE, and a
            // lower-case name to be rejected.
            new LogManagerConfiguration(" ").run();
            assertEquals(Level.INFO, root.getLevel());
            new LogManagerConfiguration("ERROR").run();
            assertEquals(Level.SEVERE, root.getLevel());
            assertThrows(IllegalArgumentException.class, () -> new LogManagerConfiguration("debug").run());

            // The record should come out as the Lambda level, the logger name and the message,
            // followed by the exception's stack trace.
            String logged = stdout(() -> Logger.getLogger("odo.test").log(Level.SEVERE, "failed", new IllegalStateException("why")));
            assertTrue(logged.startsWith("ERROR odo.test failed"), logged);
            assertTrue(logged.contains("java.lang.IllegalStateException: why"), logged);
            // A WARNING record lies below the SEVERE level set above, so nothing at all is
            // printed.
            assertEquals("", stdout(() -> Logger.getLogger("odo.test").warning("below the level")));
        } finally {
            // Restores INFO so that the tests which run later log as usual.
            new LogManagerConfiguration("INFO").run();
        }
    }
}
