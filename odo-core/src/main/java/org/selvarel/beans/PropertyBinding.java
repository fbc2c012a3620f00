package org.selvarel.beans;

import java.util.function.BiConsumer;

/**
 * Keeps the setter that attaches a value, such as a related entity, to a bean.
 */
public class PropertyBinding<T, V> {

    private final BiConsumer<T, V> setter;

    private PropertyBinding(BiConsumer<T, V> setter) {
        this.setter = setter;
    }

    public static <T, V> PropertyBinding<T, V> binding(BiConsumer<T, V> setter) {
        return new PropertyBinding<>(setter);
    }

    public void set(T bean, V value) {
        setter.accept(bean, value);
    }
}
