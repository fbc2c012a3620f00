/*
 * Builds one shared entry object that resolves a service function, metrics, a provider runtime, an
 * optional transaction manager and request/response converters from a container, then hands each
 * raw request to the runtime. getBootstrap creates the single instance lazily from the module
 * container on first call. The constructor throws IllegalStateException when the container cannot
 * supply a ServiceFunction, Metrics or ProviderRuntime.
 */
package org.selvarel.service;

import java.util.Optional;
import java.util.ServiceLoader;
import java.util.logging.Logger;

import org.selvarel.container.injection.Container;
import org.selvarel.container.metrics.Metrics;
import org.selvarel.container.tx.TxManager;
import org.selvarel.util.Timer;

public class Bootstrap {

    /**
     * Factory used by getBootstrap; the provider object also serves as the lock for first
     * creation.
     */
    private static final ServiceLoader.Provider<Bootstrap> BOOTSTRAP = new ServiceLoader.Provider<Bootstrap>() {


        @Override
        public Class<? extends Bootstrap> type() {
            return Bootstrap.class;
        }

        @Override
        public Bootstrap get() {
            return new Bootstrap(Container.getModuleContainer());
        }
    };

    /**
     * Volatile so a thread that sees a non-null value in the unlocked first check also sees the
     * fully built instance.
     */
    private static volatile Bootstrap BOOTSTRAP_CACHE = null;

    public static Bootstrap getBootstrap() {
        if (BOOTSTRAP_CACHE == null) {
            // Second check inside the lock stops two threads that both saw null from building two
            // instances.
            synchronized (BOOTSTRAP) {
                if (BOOTSTRAP_CACHE == null) {
                    BOOTSTRAP_CACHE = BOOTSTRAP.get();
                }
            }
        }
        return BOOTSTRAP_CACHE;
    }

    private static final Logger LOG = Logger.getLogger(Bootstrap.class.getName());
    private final Container container;
    private final ServiceFunction<?, ?> handler;
    private Optional<TxManager> txManager;
    protected Metrics metrics;
    private RequestConverter<?, ?> requestConverter;
    private ResponseConverter<?, ?> responseConverter;
    protected ProviderRuntime<?, ?, ?> runtime;


    public Bootstrap(Container container) {
        var timer = Timer.start();
        try {
            this.container = container;
            this.handler = this.container.resolve(ServiceFunction.class).orElseThrow(() -> new IllegalStateException("No " + ServiceFunction.class.getName() + " provided"));
            this.txManager = container.resolve(TxManager.class);
            this.metrics = this.container.resolve(Metrics.class).orElseThrow(() -> new IllegalStateException("No " + Metrics.class.getName() + " provided"));
            // Runtime is resolved before the converters because their fallbacks call it; orElse
            // evaluates that default even when a converter is bound.
            this.runtime = this.container.resolve(ProviderRuntime.class).orElseThrow(() -> new IllegalStateException("No " + ProviderRuntime.class.getName() + " provided"));
            this.requestConverter = this.container.resolve(RequestConverter.class)
                .orElse(runtime.getProviderDefaultRequestConverter());

            this.responseConverter = this.container.resolve(ResponseConverter.class)
                .orElse(runtime.getProviderDefaultResponseConverter());

        } finally {
            // Logged in finally so the elapsed time is reported even when a required bean is
            // missing and the constructor throws.
            LOG.fine("TIME TAKEN -> " + timer.timeTaken());
        }

    }

    public Container getContainer() {
        return container;
    }

    public ServiceFunction<?, ?> getHandler() {
        return handler;
    }

    public Optional<TxManager> getTxManager() {
        return txManager;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public ProviderRuntime<?, ?, ?> getRuntime() {
        return runtime;
    }

    public RequestConverter<?, ?> getRequestConverter() {
        return requestConverter;
    }

    public ResponseConverter<?, ?> getResponseConverter() {
        return responseConverter;
    }

    @SuppressWarnings("unused")
    public Object handleRequest(Object payload, Object context) {
        // raw type so the untyped payload and context can be passed through
        ProviderRuntime providerRuntime = getRuntime();
        return providerRuntime.handleRequest(this, payload, context);
    }
}
