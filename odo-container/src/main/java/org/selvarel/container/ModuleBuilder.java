/*
 * Lets a module declare its beans in build() and then registers them on the container it is
 * applied to. apply() calls the hooks, build() and registration in a fixed order, so each bean's
 * condition sees only the beans registered before it. Startup beans are kept by name and are
 * resolved and run only after every definition has been registered.
 */
package org.selvarel.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.selvarel.container.injection.BeanDefinition;
import org.selvarel.container.injection.Container;

/**
 * A Module whose beans are declared in build(). Applying it registers the beans whose conditions
 * hold, in declaration order, then runs its startup beans once.
 */
public abstract class ModuleBuilder implements Module {

    private final List<BeanDefinition<?>> definitions = new ArrayList<>();
    private final List<String> startupBeans = new ArrayList<>();
    private Container container;

    public abstract void build();

    /**
     * The bean is named after the class's full name, which is the name that resolve(Class) and
     * references(Class) look up.
     */
    protected <T> BeanDefinition<T> provide(Class<T> type) {
        return define(new BeanDefinition<>(type.getName(), type));
    }

    protected <T> BeanDefinition<T> provide(String name) {
        // A named bean has no type, so it is never wrapped in a transaction proxy.
        return define(new BeanDefinition<>(name, null));
    }

    private <T> BeanDefinition<T> define(BeanDefinition<T> definition) {
        definitions.add(definition);
        return definition;
    }

    protected void addStartupBean(BeanDefinition<?> definition) {
        // Only the name is kept; at startup the bean is resolved under that name and run as a
        // Runnable.
        startupBeans.add(definition.getName());
    }

    protected List<String> getStartupBeans() {
        return startupBeans;
    }

    protected void beforeContainerCreated(Container container) {
    }

    protected void containerCreated(Container container) {
    }

    protected void afterContainerCreated(Container container) {
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public Container apply(Container container, Properties properties) {
        // Until the first apply() call, getContainer() returns null.
        this.container = container;
        beforeContainerCreated(container);
        build();
        // Definitions are registered in the order build() declared them; one whose condition fails
        // is simply not registered.
        definitions.forEach(container::register);
        containerCreated(container);
        afterContainerCreated(container);
        // A startup bean whose condition failed resolves to empty and is skipped. Resolving here
        // also creates the bean and runs its setters, which is why this step comes after
        // registration.
        startupBeans.forEach(name -> container.<Runnable>resolve(name).ifPresent(Runnable::run));
        return container;
    }
}
