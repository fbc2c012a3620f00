/*
 * Process-wide, replaceable factory for containers: create applies the current factory function,
 * which starts as the Container constructor taking properties; setFactory rejects null.
 */
package org.selvarel.container.injection;

import java.util.Objects;
import java.util.Properties;
import java.util.function.Function;

public class ContainerFactory {

    private static Function<Properties, Container> FACTORY = Container::new;

    public static final void setFactory(Function<Properties, Container> factory) {
        FACTORY = Objects.requireNonNull(factory);
    }

    public static Container create(Properties properties) {
        return FACTORY.apply(properties);
    }

}
