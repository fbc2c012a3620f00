/*
 * Maps each entity class to its TableBuilder. add replaces any earlier table for the same type,
 * and table looks one up by its exact class and throws when none is registered.
 */
package org.selvarel.sql.util.schema;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tables that entities map to, one for each entity type.
 */
public class Schema {

    /**
     * Keyed by the exact Class, so a subclass does not find its parent's table.
     */
    private final Map<Class<?>, TableBuilder<?>> tables = new LinkedHashMap<>();

    public Schema add(TableBuilder<?> table) {
        tables.put(table.getType(), table);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> TableBuilder<T> table(Class<T> type) {
        // The cast holds because add stores each table under its own getType.
        TableBuilder<T> table = (TableBuilder<T>) tables.get(type);
        if (table == null) {
            // An unknown type fails here with IllegalArgumentException instead of returning null.
            throw new IllegalArgumentException("no table maps " + type.getName());
        }
        return table;
    }
}
