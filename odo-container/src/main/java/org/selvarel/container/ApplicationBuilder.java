/*
 * Builds an application container on construction: it loads configuration for the default profile,
 * creates the container through ContainerFactory and applies itself to it. Its hooks take every
 * Module provider that ServiceLoader finds, except one whose type is this builder's class. They
 * reject modules outside org.selvarel packages that have negative precedence, then apply the
 * modules in ascending precedence order. Afterwards they check that each configured startup bean
 * exists and is Runnable.
 */
package org.selvarel.container;

import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.selvarel.container.injection.ConfigurationProperties;
import org.selvarel.container.injection.Container;
import org.selvarel.container.injection.ContainerFactory;

public abstract class ApplicationBuilder extends ModuleBuilder {

    private static final Logger LOG = Logger.getLogger(ApplicationBuilder.class.getName());

    /**
     * Static and mutable, so setDefaultProfile only affects builders constructed after the call.
     */
    private static String DEFAULT_PROFILE = "dev";


    public ApplicationBuilder() {
        Properties config = ConfigurationProperties.loadConfig(getClass(), DEFAULT_PROFILE);
        Container container = ContainerFactory.create(config);
        apply(container, ConfigurationProperties.getConfig());
    }

    @Override
    protected final void containerCreated(Container container) {
    }
    @Override
    protected void beforeContainerCreated(Container container) {
        ServiceLoader<Module> modules = ServiceLoader.load(Module.class);
        LOG.fine("DETECTED " + modules.stream().count() + " from the System module loader");
        // Excludes the provider whose type is this builder's class, so the builder is not loaded
        // as one of its own modules.
        List<ServiceLoader.Provider<Module>> sanitizedModules = modules.stream()
                .filter(it -> !it.type().getName().equals(getClass().getName()))
                .collect(Collectors.toList());

        for(ServiceLoader.Provider<Module> moduleProvider : sanitizedModules) {
            Module module = moduleProvider.get();
            LOG.fine("loading module " + module.getClass().getName());
            if(module.getClass().getName().equals(getClass().getName())) continue;
            // Modules from org.selvarel packages skip the precedence check, so only they may use
            // negative values.
            if(module.getClass().getPackageName().startsWith("org.selvarel")) continue;
            if(module.getPrecedence() < 0) throw new IllegalStateException("Module " + module.getClass().getName() + " odo reserves module preferences below 0");
        }
        
        // Sorted ascending, so a module with precedence 1 is applied before one with 5. Every
        // module receives the same container, and the container each module returns is ignored.
        sanitizedModules.stream()
                .sorted(Comparator.comparing(a -> a.get().getPrecedence()))
                .map(ServiceLoader.Provider::get)
                .peek(it -> LOG.info("LOADED MODULE " + it.getClass().getName() + " from Module: " + it.getClass().getModule().getName()))
                .forEach(it -> it.apply(container, container.getConfiguration()));
    }

    public static void setDefaultProfile(String defaultProfile) {
        DEFAULT_PROFILE = defaultProfile;
    }

    @Override
    protected final void afterContainerCreated(Container container) {
        // Each name must resolve to a Runnable bean; a missing name or a non-Runnable bean aborts
        // with IllegalStateException.
        for(String startupBean : getStartupBeans()) {
            container.resolve(startupBean).map(bean -> {
                if(!(bean instanceof Runnable))
                    throw new IllegalStateException(startupBean + " must be an instance of Runnable to run in startup");
                return bean;
            }).orElseThrow(() -> new IllegalStateException(startupBean + " does not exist but is configured to run in startup"));

        }

        postContainerCreated(container);
    }

    private void postContainerCreated(Container container) {
    }
}
