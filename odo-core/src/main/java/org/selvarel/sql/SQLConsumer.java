/*
 * Callback taking a ResultSet that may throw SQLException, the form SQLTemplate.execute accepts.
 */
package org.selvarel.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

@FunctionalInterface
public interface SQLConsumer<T> {
    void accept(ResultSet rs) throws SQLException;
}
