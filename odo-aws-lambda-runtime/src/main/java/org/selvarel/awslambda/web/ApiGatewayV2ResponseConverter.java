/*
 * Turns a WebResponse into the map of status code, headers, body and base64 flag that is returned
 * to API Gateway.
 */
package org.selvarel.awslambda.web;

import java.util.LinkedHashMap;
import java.util.Map;

import org.selvarel.service.ResponseConverter;
import org.selvarel.service.web.WebResponse;

/**
 * A WebResponse as the map that API Gateway expects.
 */
public class ApiGatewayV2ResponseConverter implements ResponseConverter<WebResponse, Map<String, ?>> {

    @Override
    public Map<String, ?> apply(WebResponse response) {
        // A LinkedHashMap keeps the keys in insertion order; the body goes in unchanged and is
        // always flagged as not base64 encoded.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("statusCode", response.getStatusCode());
        map.put("headers", response.getHeaders());
        map.put("body", response.getBody());
        map.put("isBase64Encoded", false);
        return map;
    }
}
