package org.selvarel.awslambda.runtime;

import com.amazonaws.services.lambda.runtime.CognitoIdentity;

import java.util.Map;

/**
 * A Cognito identity read from a map; no map gives no identity values.
 */
public class MapCognitoIdentity implements CognitoIdentity {

    /**
     * Never null; a null map becomes an empty one.
     */
    private final Map<String, ?> identity;

    public MapCognitoIdentity(Map<String, ?> identity) {
        this.identity = identity == null ? Map.of() : identity;
    }

    @Override
    public String getIdentityId() {
        // A missing key gives null; a value that is not a String throws ClassCastException.
        return (String) identity.get("identityId");
    }

    @Override
    public String getIdentityPoolId() {
        return (String) identity.get("identityPoolId");
    }
}
