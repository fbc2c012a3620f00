package org.selvarel.container.tx;

import java.util.function.Supplier;

/**
 * Runs work in a transaction of the current thread; commit() ends it.
 */
public interface TxManager {

    <T> T doInTransaction(Class<?> type, Supplier<T> work);

    void commit();
}
