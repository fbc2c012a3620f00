package org.selvarel.stubs;

import com.amazonaws.services.lambda.runtime.RequestHandler;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.selvarel.awslambda.runtime.MapContext;

/**
 * Stand-in for the AWS Lambda host, which does not run here. With a function's jars on the class
 * path and its handler named as a Lambda function's configuration names it
 * (package.Class::handleRequest), it reads API Gateway events, one JSON object a line on stdin,
 * calls the handler with a context and a fresh request id each call, and prints each result as one
 * JSON line. The function's own output, its log, goes to stderr, apart from the results.
 */
public class LambdaHost {

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        PrintStream results = System.out;
        System.setOut(System.err);
        String handlerName = args.length > 0 ? args[0] : System.getenv("_HANDLER");
        Class<?> type = Class.forName(handlerName.split("::")[0]);
        var handler = (RequestHandler<Map<String, ?>, Object>) type.getDeclaredConstructor().newInstance();
        Gson gson = new Gson();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            Map<String, ?> event = gson.fromJson(line, Map.class);
            // Only RuntimeException is caught, so an Error ends this host; Lambda would report it
            // as a failed invocation.
            try {
                results.println(gson.toJson(handler.handleRequest(event,
                    new MapContext(Map.of("requestId", UUID.randomUUID().toString())))));
            } catch (RuntimeException e) {
                // Lambda answers a failed invocation with the error's message and type.
                results.println(gson.toJson(Map.of("errorMessage", String.valueOf(e.getMessage()),
                    "errorType", e.getClass().getName())));
            }
        }
    }
}
