package org.selvarel.container.tx;

import java.util.Map;

/**
 * Each resource's rollback failure is kept as a suppressed exception.
 */
public class RollbackFailedException extends RuntimeException {

    public RollbackFailedException(String message, Map<TxResource, Exception> failures) {
        super(message + " " + failures.keySet().stream().map(TxResource::getName).toList());
        failures.values().forEach(this::addSuppressed);
    }
}
