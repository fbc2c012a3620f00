/*
 * Turns each raw event map into a new ApiGatewayV2Request that shares one Json instance. A null
 * Json fails at construction, and a null map fails when apply wraps it.
 */
package org.selvarel.awslambda.web;

import java.util.Map;
import java.util.Objects;

import org.selvarel.container.util.Json;
import org.selvarel.service.RequestConverter;
import org.selvarel.service.web.WebRequest;

public class ApiGatewayV2RequestConverter implements RequestConverter<WebRequest, Map<String, ?>> {

    private Json json;

    public ApiGatewayV2RequestConverter(Json json) {
        this.json = Objects.requireNonNull(json);
    }

    @Override
    public WebRequest apply(Map<String, ?> request) {
        return new ApiGatewayV2Request(json, request);
    }
}
