/*
 * Service contract for container modules: a function over a container and properties, with an
 * ordering precedence that defaults to zero.
 */
package org.selvarel.container;

import java.util.Properties;
import java.util.function.BiFunction;

import org.selvarel.container.injection.Container;

public interface Module extends BiFunction<Container, Properties, Container> {

    default int getPrecedence() {
        return 0;
    }

}
