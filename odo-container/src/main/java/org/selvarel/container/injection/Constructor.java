/*
 * Builds a value from a container. Its get looks a bean up by name and throws
 * IllegalArgumentException when the name is unregistered, but it needs getContainer overridden to
 * return a container.
 */
package org.selvarel.container.injection;

import java.util.function.Function;

@FunctionalInterface
public interface Constructor<T> extends Function<Container, T> {

    default Container getContainer() { return null; }

    default T get(String name) {
        return getContainer().<T>resolve(name).orElseThrow(() -> new IllegalArgumentException(name
                + " is not registered in container"));
    }

}
