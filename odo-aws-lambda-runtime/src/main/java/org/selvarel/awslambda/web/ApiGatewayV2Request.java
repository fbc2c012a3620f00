/*
 * Reads an API Gateway event map on demand: each getter looks up its key in the raw map on every
 * call. matches() records path variables from the first pattern that captures any.
 */
package org.selvarel.awslambda.web;

import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;

import org.selvarel.container.util.Json;
import org.selvarel.service.web.URNPath;
import org.selvarel.service.web.WebRequest;
import org.selvarel.util.Strings;

/**
 * This implementation uses the AWS API Gateway V2 http request model to implement a {@link WebRequest}.
 */
@Data
public class ApiGatewayV2Request implements WebRequest {
    private Json  json;
    /**
     * Filled only by matches(), and null until then.
     */
    private Map<String, String> pathVariables;
    private Map<String, ?> request;

    public ApiGatewayV2Request(Json json, Map<String, ?> request) {
        this.json = Objects.requireNonNull(json);
        this.request = Objects.requireNonNull(request);
    }

    void setJson(Json json) {
        this.json = json;
    }

    /**
     * Decodes Base64 only when the body is non-blank and isBase64Encoded is true; for example,
     * "aGk=" becomes "hi" as UTF-8.
     */
    @Override
    public String getBody() {
        String body = (String) request.get("body");
        if (Strings.isNotBlank(body) && isBase64Encoded()) {
            body = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
        }
        return body;
    }
    /**
     * A null body yields null without calling Json.
     */
    @Override
    public <T> T getBody(Class<T> type) {
        String body = getBody();
        if(body != null) {
            return getJson().unmarshal(body, type);
        }
        return null;
    }

    /**
     * Unboxes the flag, so the request must carry isBase64Encoded whenever the body is non-blank.
     */
    private boolean isBase64Encoded() {
        return (boolean)request.get("isBase64Encoded");
    }

    public Optional<List<String>> getMultiValueHeader(String name) {
        return Optional.empty();
    }

    /**
     * Reads "principal" from the requestContext map, so the request must contain a request
     * context.
     */
    public Optional<Principal> getUserPrincipal() {
        return Optional.of(new CognitoPrincipal((Map<String, ?>) getRequestContext().get("principal")));
    }

    @SuppressWarnings("unchecked")
    public Map<String, ?> getRequestContext() {
        return (Map<String, ?>) request.get("requestContext");
    }

    /**
     * Looks the name up as an exact key of the headers map, which the request must contain.
     */
    public Optional<String> getHeader(String name) {

        return Optional.ofNullable(getHeaders().get(name));
    }


    @Override
    public String getPath() {
        return (String) request.get("path");
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> getHeaders() {
        return (Map<String, String>) request.get("headers");
    }

    public Optional<String> getPathVariable(String name) {
        if(pathVariablesNotSet()) {
            return Optional.empty();
        }

        return Optional.ofNullable(pathVariables.get(name));
    }

    @Override
    public String getMethod() {
        return (String) request.get("httpMethod");
    }

    /**
     * A match is kept only while no variables are stored. Once a pattern captures one or more
     * variables, later calls return false even for matching patterns, while a match that captures
     * nothing leaves later patterns free to match.
     */
    public boolean matches(String pattern) {
        Optional<Map<String, String>> pathVariables = URNPath.match(getPath(), pattern);

        if (pathVariablesNotSet() && pathVariables.isPresent()) {
            this.pathVariables = pathVariables.get();
            return true;
        }

        return false;
    }

    public boolean pathVariablesNotSet() {
        return pathVariables == null || pathVariables.isEmpty();
    }

    /**
     * A request without queryStringParameters gives an empty Optional instead of failing, and
     * multiValueQueryStringParameters below behaves the same way.
     */
    public Optional<String> getQueryParam(String name) {
        return Optional.ofNullable(getQueryParameters()).map(it -> it.get(name));
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> getQueryParameters() {
        return (Map<String, String>) request.get("queryStringParameters");
    }

    public Optional<List<String>> getMultiValueQueryParam(String name) {
        return Optional.ofNullable(getMultiValueQueryParameters()).map(it -> it.get(name));
    }

    @SuppressWarnings("unchecked")
    private Map<String, List<String>> getMultiValueQueryParameters() {
        return (Map<String, List<String>>) request.get("multiValueQueryStringParameters");
    }
}
