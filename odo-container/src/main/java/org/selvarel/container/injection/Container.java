package org.selvarel.container.injection;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.selvarel.container.ApplicationBuilder;
import org.selvarel.container.Module;
import org.selvarel.container.ModuleBuilder;

/**
 * Holds the bean definitions by name, a bean registered by class under the class's name. Beans are
 * singletons, made on first use.
 */
public class Container {

    /**
     * Built once per process by getModuleContainer.
     */
    private static Container MODULE_CONTAINER;

    private final Properties configuration;
    /**
     * Keyed by bean name, a class's beans by the class name.
     */
    private final Map<String, BeanDefinition<?>> definitions = new HashMap<>();
    /**
     * Cached singletons; an entry is dropped when its definition is replaced.
     */
    private final Map<String, Object> beans = new HashMap<>();

    public Container(Properties configuration) {
        this.configuration = configuration;
    }

    /**
     * The container that the modules found by ServiceLoader build, once a process. An
     * ApplicationBuilder among them builds it as it is constructed; otherwise every module is
     * applied in precedence order.
     */
    public static synchronized Container getModuleContainer() {
        // Synchronized, so concurrent first calls build the container once.
        if (MODULE_CONTAINER == null) {
            List<ServiceLoader.Provider<Module>> modules = ServiceLoader.load(Module.class).stream()
                .collect(Collectors.toList());
            var application = modules.stream()
                .filter(it -> ApplicationBuilder.class.isAssignableFrom(it.type()))
                .findFirst();
            if (application.isPresent()) {
                // Only the ApplicationBuilder is instantiated here; the other modules are not
                // applied by this branch.
                MODULE_CONTAINER = ((ModuleBuilder) application.get().get()).getContainer();
            } else {
                // The profile is always "dev" here.
                Properties config = ConfigurationProperties.loadConfig(Container.class, "dev");
                Container container = ContainerFactory.create(config);
                // Ascending precedence, so a later module's definition replaces an earlier one of
                // the same name.
                modules.stream().map(ServiceLoader.Provider::get)
                    .sorted(Comparator.comparing(Module::getPrecedence))
                    .forEach(it -> it.apply(container, config));
                MODULE_CONTAINER = container;
            }
        }
        return MODULE_CONTAINER;
    }

    public static Container getContainerInstance() {
        return getModuleContainer();
    }

    public Properties getConfiguration() {
        return configuration;
    }

    /**
     * Registers the definition when its condition holds, replacing one of the same name.
     */
    public synchronized void register(BeanDefinition<?> definition) {
        // A failing condition drops the definition silently.
        if (definition.condition.test(this)) {
            definition.container = this;
            definitions.put(definition.getName(), definition);
            // The cached bean is dropped so the next resolve builds it from the new definition.
            beans.remove(definition.getName());
        }
    }

    synchronized boolean isRegistered(String name) {
        return definitions.containsKey(name);
    }

    public <T> Optional<T> resolve(Class<T> type) {
        return resolve(type.getName());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Optional<T> resolve(String name) {
        // A null bean is cached too, so its constructor is not run again; it resolves to empty.
        if (!beans.containsKey(name)) {
            BeanDefinition<?> definition = definitions.get(name);
            if (definition == null) {
                return Optional.empty();
            }
            // The lock is reentrant, so a constructor may resolve other beans.
            beans.put(name, definition.create(this));
        }
        return Optional.ofNullable((T) beans.get(name));
    }

    public <T> T references(Class<T> type) {
        return references(type.getName());
    }

    public <T> T references(String name) {
        // Throws instead of returning empty.
        return this.<T>resolve(name)
            .orElseThrow(() -> new IllegalArgumentException(name + " is not registered in container"));
    }

    /**
     * A configuration value, null when absent.
     */
    public String value(String key) {
        return configuration.getProperty(key);
    }
}
