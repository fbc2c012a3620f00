package org.selvarel.container.injection;

import java.util.function.Predicate;

/**
 * Conditions on the container, checked when a module registers a bean.
 */
public class Conditions {

    /**
     * Sees only beans registered before this check, so module and declaration order matter.
     */
    public static Predicate<Container> isBeanPresent(Class<?> type) {
        return container -> container.isRegistered(type.getName());
    }

    /**
     * Same test as isBeanPresent.
     */
    public static Predicate<Container> isBeanAlreadyPresent(Class<?> type) {
        return isBeanPresent(type);
    }

    /**
     * A key set to any value counts as present.
     */
    public static Predicate<Container> isConfigPresent(String key) {
        return container -> container.value(key) != null;
    }
}
