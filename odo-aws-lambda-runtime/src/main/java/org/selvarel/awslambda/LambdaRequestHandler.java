/*
 * Lambda entry point that hands each event map and its Context straight to the shared Bootstrap,
 * then casts the result back to a map.
 */
package org.selvarel.awslambda;

import com.amazonaws.services.lambda.runtime.Context;
import com.amazonaws.services.lambda.runtime.RequestHandler;

import java.util.Map;
import java.util.logging.Logger;

import org.selvarel.service.Bootstrap;
import org.selvarel.service.ProviderRuntime;

public class LambdaRequestHandler implements RequestHandler<Map<String, ?>, Map<String, ?>> {
    private static final Logger LOG = Logger.getLogger(LambdaRequestHandler.class.getName());

    private static final ProviderRuntime<Context, Map<String, ?>, Map<String, ?>> RUNTIME;

    /**
     * Must be declared before the static block, because static initializers run in source order
     * and the block reads it to obtain the runtime.
     */
    private static final Bootstrap BOOTSTRAP = Bootstrap.getBootstrap();

    static {RUNTIME = (ProviderRuntime<Context, Map<String, ?>, Map<String, ?>>) BOOTSTRAP.getRuntime();}

    public Map<String, ?> handleRequest(Map<String, ?> map, Context context) {
        return (Map<String, ?>) BOOTSTRAP.handleRequest(map, context);
    }
}
