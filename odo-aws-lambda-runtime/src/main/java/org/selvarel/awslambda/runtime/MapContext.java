/*
 * Adapts a plain map to the Lambda Context interface. The request id and identity come from map
 * entries and the function name from the _HANDLER environment variable. The logger writes to
 * standard output, and every other value is null or zero.
 */
package org.selvarel.awslambda.runtime;

import com.amazonaws.services.lambda.runtime.ClientContext;
import com.amazonaws.services.lambda.runtime.CognitoIdentity;
import com.amazonaws.services.lambda.runtime.Context;
import com.amazonaws.services.lambda.runtime.LambdaLogger;

import java.util.Map;

public class MapContext implements Context {

    private Map<String, ?> context;

    public MapContext(Map<String, ?> context) {
        this.context = context;
    }

    /**
     * Throws ClassCastException if the "requestId" entry is not a String, and returns null when
     * the entry is missing.
     */
    @Override
    public String getAwsRequestId() {
        return (String) context.get("requestId");
    }

    @Override
    public String getLogGroupName() {
        return null;
    }

    @Override
    public String getLogStreamName() {
        return null;
    }

    @Override
    public String getFunctionName() {
        return System.getenv("_HANDLER");
    }

    @Override
    public String getFunctionVersion() {
        return null;
    }

    @Override
    public String getInvokedFunctionArn() {
        return null;
    }

    /**
     * On each call, wraps the "identity" entry, cast to a map, in a new MapCognitoIdentity.
     */
    @Override
    public CognitoIdentity getIdentity() {
        return new MapCognitoIdentity((Map<String, ?>) context.get("identity"));
    }

    @Override
    public ClientContext getClientContext() {
        return null;
    }

    @Override
    public int getRemainingTimeInMillis() {
        return 0;
    }

    @Override
    public int getMemoryLimitInMB() {
        return 0;
    }

    /**
     * Returns a new logger on each call.
     */
    @Override
    public LambdaLogger getLogger() {
        return new OdoLambdaLogger();
    }
}
