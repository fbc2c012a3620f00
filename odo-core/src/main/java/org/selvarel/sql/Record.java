/*
 * Holds one table row as a field-to-value map, together with its primary-key field names and child
 * records grouped by table name. Both maps wrap a ListBackedMap in a TrackedMap. getRow and
 * getChildren hand out read-only views, while set, remove, addChild and removeChild change the
 * maps. getKey builds the key from the row's current values, so the key fields must be set before
 * getKey or toString is called.
 */
package org.selvarel.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.selvarel.util.ListBackedMap;
import org.selvarel.util.Strings;
import org.selvarel.util.TrackedMap;

public class Record {

    private TrackedMap<String, Object> row;
    private String table;
    private String[] idFields;
    private Map<String, List<Record>> children;

    /**
     * A blank table name is rejected and the stored name is trimmed; with no key fields given,
     * idFields is an empty array and getKey throws until primaryKeyFields supplies names.
     */
    public Record(String table, String... primaryKeyFields) {

        this.table = Strings.requireNotBlank(table, "table is a required parameter").trim();
        this.idFields = primaryKeyFields;
        row = new TrackedMap<>(new ListBackedMap<>());
        children = new TrackedMap<>(new ListBackedMap<>());
    }

    public Record primaryKeyFields(String... fields) {
        this.idFields = fields;
        return this;
    }

    /**
     * Returns the key values in idFields order; a null or absent value for any key field throws,
     * e.g. key fields {id} with row {name=x} fails on id.
     */
    public Map<String, ?> getKey() {

        if(idFields.length == 0) {
            throw new IllegalStateException("idFields has not been initialized");
        }

        ListBackedMap<String, Object> keyMap = new ListBackedMap<>();
        for(String s : idFields) {
            Object value = row.get(s);
            if(value == null) {
                throw new IllegalArgumentException("missing primary key field " + s);
            }
            keyMap.put(s, value);
        }
        return keyMap;
    }

    public Map<String, ?> getRow() {
        return Collections.unmodifiableMap(row);
    }

    /**
     * Unchecked cast to whatever type the caller expects, so a mismatch shows up as a
     * ClassCastException at the caller.
     */
    public <K> K get(String field) {
        return (K)row.get(field);
    }

    /**
     * These typed getters unbox by cast: a missing field gives a NullPointerException, and a value
     * of another boxed type, such as a Long read here, gives a ClassCastException.
     */
    public int getInt(String name) {
        return (int)get(name);
    }

    public long getLong(String name) {
        return (long)get(name);
    }

    public boolean getBoolean(String name) {
        return (boolean)get(name);
    }

    public String getString(String name) {
        return (String)get(name);
    }

    public char getChar(String name) {
        return (char)get(name);
    }

    /**
     * Strings map by constant name and Integers by ordinal, e.g. 1 gives the second constant; an
     * unknown name or out-of-range ordinal throws.
     */
    public <K extends Enum<K>> K getEnum(String name, Class<K> enumType) {
        Object val = get(name);
        if(val == null) {
            return null;
        } else if(val instanceof String) {
            return Enum.valueOf(enumType, val.toString());
        } else if(val instanceof Integer) {
            return (K)enumType.getEnumConstants()[(int)val];
        } else {
            throw new IllegalStateException(val.getClass().getName() + " cannot be converted to an enumeration");
        }
    }

    public Record set(String field, Object value) {
        row.put(field, value);
        return this;
    }

    public Record remove(String field) {
        row.remove(field);
        return this;
    }

    public Record removeChild(String table) {
        children.remove(table);
        return this;
    }

    /**
     * Creates the table's list on first use, so each table's children keep the order in which they
     * were added.
     */
    public Record addChild(String table, Record child) {

        if(!children.containsKey(table)) {
            children.put(table, new ArrayList<>());
        }

        children.get(table).add(child);
        return this;
    }

    /**
     * An unknown table gives an empty list rather than null; the returned view is read-only but
     * shows later additions.
     */
    public List<Record> getChildren(String table) {

        if(!children.containsKey(table)) {
            return Collections.emptyList();
        }

        return Collections.unmodifiableList(children.get(table));
    }

    public String getTable() {
        return table;
    }

    public String[] getIdFields() {
        return idFields;
    }

    public Map<String, List<Record>> getChildren() {
        return Collections.unmodifiableMap(children);
    }

    /**
     * Compares row values, table, key field order and children, so two records with the same key
     * but different other fields are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Record)) return false;
        Record record = (Record) o;
        return row.equals(record.row) &&
                table.equals(record.table) &&
                Arrays.equals(idFields, record.idFields) &&
                children.equals(record.children);
    }

    @Override
    public int hashCode() {
        return Objects.hash(row, table, Arrays.hashCode(idFields), children);
    }

    /**
     * Goes through getKey, so printing a record that lacks key fields or key values throws.
     */
    @Override
    public String toString() {
        return table + "[" + getKey().toString() + "]";
    }
}
