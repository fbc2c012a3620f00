/*
 * A Principal whose name is the name entry of the principal map from a request context.
 */
package org.selvarel.awslambda.web;

import java.security.Principal;
import java.util.Map;

/**
 * The principal of an API Gateway request context.
 */
public class CognitoPrincipal implements Principal {

    private final Map<String, ?> principal;

    public CognitoPrincipal(Map<String, ?> principal) {
        this.principal = principal;
    }

    @Override
    public String getName() {
        // A name entry that is not a String throws ClassCastException.
        return (String) principal.get("name");
    }
}
