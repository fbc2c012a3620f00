/*
 * Supplier of a value that may throw SQLException, unlike java.util.function.Supplier.
 */
package org.selvarel.sql;

import java.sql.SQLException;

@FunctionalInterface
public interface SQLSupplier<T> {
    T get() throws SQLException;
}
