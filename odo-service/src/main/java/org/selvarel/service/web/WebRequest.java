package org.selvarel.service.web;

import java.util.Optional;

import org.selvarel.service.Request;

/**
 * An HTTP request: its method, its path and the variables of the path pattern it matched.
 */
public interface WebRequest extends Request {

    String getMethod();

    String getPath();

    boolean matches(String pattern);

    /**
     * Empty when no matched pattern bound a variable of that name.
     */
    Optional<String> getPathVariable(String name);
}
