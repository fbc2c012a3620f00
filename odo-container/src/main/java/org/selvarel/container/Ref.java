/*
 * Named reference to a value held by a container; applying it to a container yields a supplier
 * that calls get on each invocation.
 */
package org.selvarel.container;

import java.util.function.Function;
import java.util.function.Supplier;

import org.selvarel.container.injection.Container;

public interface Ref<T> extends Function<Container, Supplier<T>> {

    String getName();

    T get(Container ctx);


    @Override
    default Supplier<T> apply(final Container container) {
        return () -> get(container);
    }

}
