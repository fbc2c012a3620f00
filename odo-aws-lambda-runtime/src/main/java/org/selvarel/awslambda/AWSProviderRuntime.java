/*
 * Supplies the AWS Lambda pieces that the service layer plugs into its request flow: an API
 * Gateway V2 converter that wraps the raw event map, a response converter back to a map, and an
 * Invocation built from the Lambda Context.
 */
package org.selvarel.awslambda;

import com.amazonaws.services.lambda.runtime.Context;

import java.util.Map;
import java.util.logging.Logger;

import org.selvarel.awslambda.web.ApiGatewayV2RequestConverter;
import org.selvarel.awslambda.web.ApiGatewayV2ResponseConverter;
import org.selvarel.container.util.Json;
import org.selvarel.service.Invocation;
import org.selvarel.service.ProviderRuntime;
import org.selvarel.service.RequestConverter;
import org.selvarel.service.Response;
import org.selvarel.service.ResponseConverter;

public class AWSProviderRuntime implements ProviderRuntime<Context, Map<String, ?>, Map<String, ?>> {
    private static final Logger LOG = Logger.getLogger(AWSProviderRuntime.class.getName());

    private Json json;

    public AWSProviderRuntime(Json json) {
        this.json = json;
    }

    /**
     * Each call builds a new converter that shares the injected Json, which is later used to
     * unmarshal request bodies.
     */
    @Override
    public RequestConverter<?, Map<String, ?>> getProviderDefaultRequestConverter() {
        return new ApiGatewayV2RequestConverter(json);
    }

    @Override
    public ResponseConverter<? extends Response, Map<String, ?>> getProviderDefaultResponseConverter() {
        return new ApiGatewayV2ResponseConverter();
    }

    /**
     * The Lambda request id becomes the invocation id, and the Context travels with it.
     */
    @Override
    public Invocation createInvocation(Context context) {
        return new Invocation(context.getAwsRequestId(), context);
    }

    @Override
    public Logger getLog() {
        return LOG;
    }
}
