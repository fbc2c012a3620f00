/*
 * Matches a path against a pattern segment by segment and, on a match, returns the values of its
 * {name} segments.
 */
package org.selvarel.service.web;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Matches a path against a pattern whose {name} segments are variables.
 */
public class URNPath {

    /**
     * Splits both strings on "/", and the segment counts must be equal. "/users/7" against
     * "/users/{id}" gives ["", "users", "7"] and ["", "users", "{id}"], so the result is {id=7};
     * "/users/7/roles" gives empty. split drops trailing empty strings, so "/users/" matches like
     * "/users".
     */
    public static Optional<Map<String, String>> match(String path, String pattern) {
        String[] segments = path.split("/");
        String[] patterns = pattern.split("/");
        if (segments.length != patterns.length) {
            return Optional.empty();
        }
        Map<String, String> variables = new LinkedHashMap<>();
        for (int i = 0; i < patterns.length; i++) {
            if (patterns[i].startsWith("{") && patterns[i].endsWith("}")) {
                // The name without its braces maps to the raw segment, with no decoding; if a name
                // appears twice, the later segment wins.
                variables.put(patterns[i].substring(1, patterns[i].length() - 1), segments[i]);
            } else if (!patterns[i].equals(segments[i])) {
                // Any literal segment that differs fails the whole match.
                return Optional.empty();
            }
        }
        return Optional.of(variables);
    }
}
