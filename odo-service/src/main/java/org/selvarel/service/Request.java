/*
 * Incoming request whose body is readable raw or as a given type.
 */
package org.selvarel.service;

public interface Request {

    String getBody();

    <T> T getBody(Class<T> type);

}
