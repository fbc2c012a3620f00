package org.selvarel.container.tx;

import java.util.function.Supplier;

/**
 * One transaction a thread over the resources of its TxScope. Work that throws, or whose result
 * has failed, rolls it back; commit() commits what was not rolled back and ends the scope.
 */
public class SimpleTransactionManager implements TxManager {

    private static final ThreadLocal<Transaction> TRANSACTION = new ThreadLocal<>();

    @Override
    public <T> T doInTransaction(Class<?> type, Supplier<T> work) {
        // A call inside a running transaction joins it.
        return TxScope.define(type.getName(), () -> {
            if (TRANSACTION.get() == null) {
                TRANSACTION.set(new Transaction(type.getName()));
            }
            try {
                T result = work.get();
                if (result instanceof FailureAware && ((FailureAware) result).isFailed()) {
                    rollback();
                }
                return result;
            } catch (RuntimeException | Error e) {
                rollback();
                throw e;
            }
        });
    }

    private void rollback() {
        Transaction transaction = TRANSACTION.get();
        if (!transaction.isMarkedRollback()) {
            enlistScope(transaction);
            transaction.rollback();
        }
    }

    @Override
    public void commit() {
        Transaction transaction = TRANSACTION.get();
        try {
            if (transaction != null && !transaction.isMarkedRollback()) {
                enlistScope(transaction);
                transaction.commit();
            }
        } finally {
            TRANSACTION.remove();
            TxScope.endScope();
        }
    }

    private static void enlistScope(Transaction transaction) {
        TxScope.getCurrentScope().ifPresent(it -> it.getRight().getResources().forEach(transaction::enlist));
    }
}
