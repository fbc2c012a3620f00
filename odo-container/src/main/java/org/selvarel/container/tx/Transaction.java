/*
 * Coordinates a set of transactional resources under one id. Enlisting a resource begins it, and
 * commit commits each resource in enlistment order unless rollback was marked. Rollback tries
 * every resource before reporting all failures together.
 */
package org.selvarel.container.tx;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public class Transaction  {

    private final String id;

    private boolean active;

    private boolean isMarkedRollback = false;

    private Set<TxResource> txResources;

    public Transaction(String id) {
        this.id = id;
        active = false;
        txResources = new LinkedHashSet<>();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * A resource already enlisted stays in the set only once, yet begin is still called on it
     * again.
     */
    public void enlist(TxResource txResource) {
        txResources.add(Objects.requireNonNull(txResource));
        txResource.begin(this);
    }

    public void commit() {
        if(isMarkedRollback) return;
        for(TxResource txResource : txResources) {
            txResource.commit(this);
        }
    }

    public void markRollback() {
        isMarkedRollback = true;
    }

    /**
     * Marks rollback first, so a later commit does nothing. Failures are collected per resource
     * and thrown together in one RollbackFailedException.
     */
    public void rollback() {
        isMarkedRollback = true;
        LinkedHashMap<TxResource, Exception> rollbackFailures = new LinkedHashMap<>();
        for(TxResource txResource : txResources) {
            try {
                txResource.rollback(this);
            } catch(Exception e) {
                rollbackFailures.put(txResource, e);
            }
        }

        if(! rollbackFailures.isEmpty()) {
            throw new RollbackFailedException("TRANSACTION FAILED TO ROLLBACK", rollbackFailures);
        }
    }

    public boolean isMarkedRollback() {
        return isMarkedRollback;
    }
}
