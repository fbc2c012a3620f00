/*
 * Contract for credentials that render themselves as HTTP header name-value pairs.
 */
package org.selvarel.http;

import java.util.Collection;

import org.selvarel.util.Pair;

public interface Credentials {

    String DEFAULT_HEADER = "Authorization";

    Collection<Pair<String, String>> toHeader();
}
