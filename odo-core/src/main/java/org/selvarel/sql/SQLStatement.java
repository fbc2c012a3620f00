/*
 * Holds SQL text and its values keyed by 1-based position; the static sql factory is the only way
 * to build one, and it numbers its arguments in order.
 */
package org.selvarel.sql;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SQL text with its values bound by position, starting at 1.
 */
public class SQLStatement implements DBStatement {

    private final String sql;
    /**
     * LinkedHashMap keeps the positions in the order they were bound.
     */
    private final Map<Integer, Object> bindings = new LinkedHashMap<>();

    private SQLStatement(String sql) {
        this.sql = sql;
    }

    public static SQLStatement sql(String sql, Object... values) {
        SQLStatement statement = new SQLStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameter indices start at 1, so values[0] binds to 1: sql("... (?, ?)", "a",
            // "b") gives {1=a, 2=b}. With no values the map stays empty.
            statement.bindings.put(i + 1, values[i]);
        }
        return statement;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public Map<Integer, Object> getBindings() {
        // Returns the field itself, so a change made through it changes this statement.
        return bindings;
    }
}
