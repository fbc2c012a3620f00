package org.selvarel.http;

/**
 * A request that Http executes.
 */
public class HttpRequest {
}
