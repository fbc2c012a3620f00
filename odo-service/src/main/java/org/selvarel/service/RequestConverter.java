/*
 * Function mapping a runtime's native payload of type K to a Request.
 */
package org.selvarel.service;

import java.util.function.Function;

@FunctionalInterface
public interface RequestConverter<T extends Request, K> extends Function<K, T> {

}
