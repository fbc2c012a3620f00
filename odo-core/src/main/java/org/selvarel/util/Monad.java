/*
 * Contract that applies a function from T to a result of any type K.
 */
package org.selvarel.util;

import java.util.function.Function;

public interface Monad<T> {

    <K> K map(Function<T, K> mapper);
}
