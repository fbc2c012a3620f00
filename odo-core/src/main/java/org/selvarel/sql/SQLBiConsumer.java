/*
 * Callback taking a ResultSet whose body may throw SQLException.
 */
package org.selvarel.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

@FunctionalInterface
public interface SQLBiConsumer<T> {
    void accept(ResultSet rs) throws SQLException;
}
