package org.selvarel.sql.util;

import java.util.List;

/**
 * The primary key values of a row, in the order of its key columns.
 */
public class Key {

    private final List<Object> values;

    private Key(List<Object> values) {
        this.values = values;
    }

    public static Key of(Object... values) {
        // List.of rejects null elements, so a null key value throws NullPointerException. The list
        // is unmodifiable.
        return new Key(List.of(values));
    }

    public List<Object> getValues() {
        return values;
    }
}
