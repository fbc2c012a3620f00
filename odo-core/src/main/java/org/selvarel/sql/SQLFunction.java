/*
 * Function from one value to another that may throw SQLException.
 */
package org.selvarel.sql;

import java.sql.SQLException;

@FunctionalInterface
public interface SQLFunction<T,K> {
    K apply(T input) throws SQLException;
}
