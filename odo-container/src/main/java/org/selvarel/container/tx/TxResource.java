/*
 * Transaction participant identified by name, with begin, commit and rollback callbacks.
 */
package org.selvarel.container.tx;

public interface TxResource {

    String getName();

    void begin(Transaction tx);

    void commit(Transaction tx);

    void rollback(Transaction tx);

}
