/*
 * Insertion-ordered map from column name to integer index that can copy out a subset of its
 * entries by name.
 */
package org.selvarel.sql;

import java.util.LinkedHashMap;
import java.util.Set;

public class ColumnIndex extends LinkedHashMap<String, Integer> {

    public ColumnIndex() {
        super();
    }

    /**
     * Set.of throws if the same name is given twice or a name is null.
     */
    public ColumnIndex extract(String... columns) {
        return extract(Set.of(columns));
    }

    /**
     * Fails on the first name not present here; the result follows the given set's iteration
     * order, not this map's order.
     */
    public ColumnIndex extract(Set<String> columns) {
        ColumnIndex result = new ColumnIndex();
        for(String column : columns) {
            if(!containsKey(column)) {
                throw new IllegalArgumentException(column + " does not exist in this index");
            }
            result.put(column, get(column));
        }
        return result;
    }
}
