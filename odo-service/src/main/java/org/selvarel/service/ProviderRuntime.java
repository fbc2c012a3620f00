/*
 * Defines how a hosting runtime turns its native payload and context into a Request, runs the
 * bound ServiceFunction and converts the Response back. The default handleRequest wraps the call
 * in a metrics section named after the runtime class. It publishes the context through
 * RuntimeContext for the duration of the call and runs the handler inside a transaction when the
 * Bootstrap has a TxManager.
 */
package org.selvarel.service;

import java.util.Optional;
import java.util.logging.Logger;

import org.selvarel.container.metrics.Metrics;
import org.selvarel.container.tx.TxManager;

public interface ProviderRuntime<T, K, Z> {

    RequestConverter<?, K> getProviderDefaultRequestConverter();

    ResponseConverter<?, Z> getProviderDefaultResponseConverter();

    Invocation createInvocation(T context);

    Logger getLog();

    default Z handleRequest(Bootstrap bootstrap, K payload, T context) {
        var handler = (ServiceFunction<Request, Response>) bootstrap.getHandler();
        var metrics = bootstrap.getMetrics();
        var requestConverter = (RequestConverter<? extends Request, K>) bootstrap.getRequestConverter();
        var responseConverter = (ResponseConverter<Response, Z>) bootstrap.getResponseConverter();
        var txManager = bootstrap.getTxManager();
        getLog().fine("ENTERING -> " + handler.getClass().getName());
        return metrics.doSection(this.getClass().getSimpleName(), () -> {
            try {
                RuntimeContext.set(context);
                var request = requestConverter.apply(payload);
                Response response = null;
                if (txManager.isPresent()) {
                    // A fresh Invocation is built from the context for each call.
                    response = txManager.get().doInTransaction(ServiceFunction.class, () -> handler.apply(request, createInvocation(context)));
                } else {
                    response = handler.apply(request, createInvocation(context));
                }
                getLog().fine("COMPLETE -> " + handler.getClass().getName());

                return responseConverter.apply(response);
            } finally {
                RuntimeContext.unset();
                txManager.ifPresent(TxManager::commit);
            }
        });
    }
}
