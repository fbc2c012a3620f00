/*
 * Builds one bean on the container's first request for it. The constructor runs first, then the
 * setter and after hooks in the order they were added. Last, an interface-typed transactional bean
 * may be wrapped in a proxy that runs each call through the container's TxManager.
 * Container.register() reads the package-private condition and sets container, so getContainer()
 * returns null until the definition is registered.
 */
package org.selvarel.container.injection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.selvarel.container.tx.TxManager;

/**
 * How the container makes one bean: its constructor, what is injected after construction, the
 * condition for registering it and whether its calls run in a transaction.
 */
public class BeanDefinition<T> {

    private final String name;
    private final Class<?> type;
    private Constructor<T> constructor;
    private final List<BiConsumer<T, Container>> initializers = new ArrayList<>();
    /**
     * By default the condition always holds, so the bean is registered.
     */
    Predicate<Container> condition = container -> true;
    private boolean transactional;
    Container container;

    public BeanDefinition(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public <K extends T> BeanDefinition<K> with(Supplier<K> supplier) {
        // The supplier ignores the container it is given.
        return with(container -> supplier.get());
    }

    @SuppressWarnings("unchecked")
    public <K extends T> BeanDefinition<K> with(Constructor<K> constructor) {
        // Narrows the type of this same definition; no copy is made, so the configuration already
        // chained stays in place.
        BeanDefinition<K> self = (BeanDefinition<K>) this;
        self.constructor = constructor;
        return self;
    }

    /**
     * Injects the bean of the given type through the setter once this bean is constructed.
     */
    public <V> BeanDefinition<T> set(Class<V> type, BiConsumer<T, V> setter) {
        // The bean is looked up when this bean is created, not now, so it only has to be
        // registered by then; if it is not, references() throws IllegalArgumentException.
        initializers.add((bean, container) -> setter.accept(bean, container.references(type)));
        return this;
    }

    public BeanDefinition<T> after(BiConsumer<T, BeanDefinition<T>> after) {
        initializers.add((bean, container) -> after.accept(bean, this));
        return this;
    }

    public BeanDefinition<T> condition(Predicate<Container> condition) {
        this.condition = condition;
        return this;
    }

    /**
     * Calls through the bean's interface type run inside the TxManager's transaction.
     */
    public BeanDefinition<T> transactional() {
        this.transactional = true;
        return this;
    }

    public String getName() {
        return name;
    }

    public Container getContainer() {
        return container;
    }

    @SuppressWarnings("unchecked")
    T create(Container container) {
        // The hooks run on the raw bean, before any proxy wraps it.
        T bean = constructor.apply(container);
        initializers.forEach(it -> it.accept(bean, container));
        // A named bean has a null type and a class type cannot be proxied, so both come back
        // unwrapped, as does any bean not marked transactional.
        if (!transactional || type == null || !type.isInterface()) {
            return bean;
        }
        // With no TxManager registered, the bean is returned without the transactional wrapping.
        var txManager = container.resolve(TxManager.class);
        if (txManager.isEmpty()) {
            return bean;
        }
        // The proxy implements only the declared interface, and every call through it runs inside
        // doInTransaction for that type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
            (proxy, method, args) -> txManager.get().doInTransaction(type, () -> {
                try {
                    return method.invoke(bean, args);
                } catch (InvocationTargetException e) {
                    // Runtime exceptions from the bean pass through as they are; any other cause,
                    // checked exceptions and Errors alike, comes out wrapped in
                    // IllegalStateException.
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
    }
}
