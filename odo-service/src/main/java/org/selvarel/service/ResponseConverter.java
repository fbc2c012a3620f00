/*
 * Function mapping a Response back to a runtime's native result type.
 */
package org.selvarel.service;

import java.util.function.Function;

@FunctionalInterface
public interface ResponseConverter<T extends Response, K> extends Function<T, K> {

}
