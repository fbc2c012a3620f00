/*
 * Tracks transaction scopes: each thread has at most one current scope, and every started scope is
 * also registered globally by name. Resources added while a scope is current collect in that scope
 * in insertion order.
 */
package org.selvarel.container.tx;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.selvarel.util.Pair;

public class TxScope {

    private static Map<String, TxScope> TX_SCOPES = new ConcurrentHashMap<>();

    private Set<TxResource> resources = new LinkedHashSet<>();

    private static ThreadLocal<Pair<String, TxScope>> SCOPE = new ThreadLocal<>();

    public static Optional<Pair<String, TxScope>> getCurrentScope() {
        return Optional.ofNullable(SCOPE.get());
    }

    /**
     * Replaces any scope registered under the same name and makes the new scope current for this
     * thread.
     */
    public static synchronized TxScope startScope(String name) {
        TxScope scope = new TxScope();
        TX_SCOPES.put(name, scope);
        SCOPE.set(Pair.cons(name, scope));
        return scope;
    }

    /**
     * Only clears this thread's current scope; the named registry entry remains.
     */
    public static synchronized void endScope() {
        SCOPE.remove();
    }

    /**
     * Reuses the current scope or starts one under the given name, which then stays current after
     * work returns.
     */
    public static<T> T define(String name, Supplier<T> work) {
        TxScope scope = SCOPE.get() != null
                ? SCOPE.get().getRight()
                : startScope(name);

        return work.get();
    }

    public void add(TxResource resource) {
        resources.add(resource);
    }

    /**
     * Does nothing when no scope is current on this thread.
     */
    public static void addResource(TxResource txResource) {
        getCurrentScope().ifPresent(it -> it.getRight().add(txResource));
    }

    public static Optional<TxScope> get(String name) {
        return Optional.ofNullable(TX_SCOPES.get(name));
    }

    public Set<TxResource> getResources() {
        return Collections.unmodifiableSet(resources);
    }

}
