/*
 * Describes how one entity type maps to a table and converts between entity and row both ways.
 * Fluent calls record key columns with their getters, a constructor from a Record, plain or
 * converted columns, and relations, which DefaultRepository then reads back as names and values.
 * toEntity runs the constructor first and then sets each column from the row; key columns are set
 * only through the constructor.
 */
package org.selvarel.sql.util.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.selvarel.beans.PropertyBinding;
import org.selvarel.sql.Record;
import org.selvarel.util.Pair;

/**
 * Maps an entity type to a table: its key, its columns and its relations to other tables.
 */
public class TableBuilder<T> {

    private final String name;
    private final Class<T> type;
    /**
     * Runs parallel to keyGetters: primaryKey adds to both, so index i of one belongs with index i
     * of the other.
     */
    private final List<String> keyColumns = new ArrayList<>();
    private final List<Function<T, ?>> keyGetters = new ArrayList<>();
    /**
     * Null until constructor is called; toEntity applies it directly, so it must be set before any
     * row is loaded.
     */
    private Function<Record, T> constructor;
    private final List<Column<T, ?>> columns = new ArrayList<>();
    private final List<Relation<T, ?>> relations = new ArrayList<>();

    /**
     * Holds conversions both ways; read and write skip them for null, so no converter ever
     * receives null.
     */
    private record Column<T, V>(String name, Function<T, V> getter, BiConsumer<T, V> setter,
                                Function<Object, V> fromColumn, Function<V, Object> toColumn) {

        Object read(T entity) {
            V value = getter.apply(entity);
            return value == null ? null : toColumn.apply(value);
        }

        void write(T entity, Object value) {
            setter.accept(entity, value == null ? null : fromColumn.apply(value));
        }
    }

    private TableBuilder(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <T> TableBuilder<T> table(String name, Class<T> type) {
        return new TableBuilder<>(name, type);
    }

    public TableBuilder<T> primaryKey(String column, Function<T, ?> getter) {
        // The order of primaryKey calls fixes the key column order used by Key and by the
        // generated SQL.
        keyColumns.add(column);
        keyGetters.add(getter);
        return this;
    }

    /**
     * Makes the entity from its row; the columns are set on it afterwards.
     */
    public TableBuilder<T> constructor(Function<Record, T> constructor) {
        this.constructor = constructor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V> TableBuilder<T> column(String name, Function<T, V> getter, BiConsumer<T, V> setter) {
        // A plain column: the value read from the row reaches the setter through an unchecked
        // cast, so the driver's type for the column must match what the setter takes; written
        // values go to SQL unchanged.
        columns.add(new Column<>(name, getter, setter, value -> (V) value, value -> value));
        return this;
    }

    /**
     * fromColumn converts the column's text for the setter, toColumn the getter's value for the
     * column.
     */
    public <V> TableBuilder<T> column(String name, Function<T, V> getter, BiConsumer<T, V> setter,
                                      Function<String, V> fromColumn, Function<V, String> toColumn) {
        // Any column object goes through toString before fromColumn, so an integer 7 from the row
        // arrives as "7"; toColumn's String becomes the stored value.
        columns.add(new Column<>(name, getter, setter, value -> fromColumn.apply(value.toString()), toColumn::apply));
        return this;
    }

    public <R> TableBuilder<T> oneToMany(Class<R> type, PropertyBinding<T, R> binding, Pair<String, String> columns) {
        // The Pair's left is this table's column and its right is the related table's column.
        relations.add(new Relation<>(type, binding, columns.getLeft(), columns.getRight()));
        return this;
    }

    /**
     * Loaded as oneToMany is: the related rows whose column equals this row's.
     */
    public <R> TableBuilder<T> manyToOne(Class<R> type, PropertyBinding<T, R> binding, Pair<String, String> columns) {
        return oneToMany(type, binding, columns);
    }

    public String getName() {
        return name;
    }

    public Class<T> getType() {
        return type;
    }

    public List<String> getKeyColumns() {
        return keyColumns;
    }

    public List<String> getColumns() {
        // A new list of names on each call, in the order the columns were declared.
        return columns.stream().map(Column::name).collect(Collectors.toList());
    }

    public List<Relation<T, ?>> getRelations() {
        return relations;
    }

    public List<Object> keyValues(T entity) {
        // Values come in primaryKey order, lined up with getKeyColumns.
        return keyGetters.stream().map(it -> it.apply(entity)).collect(Collectors.toList());
    }

    public List<Object> columnValues(T entity) {
        return columns.stream().map(it -> it.read(entity)).collect(Collectors.toList());
    }

    public T toEntity(Record row) {
        T entity = constructor.apply(row);
        // Each column's value is read from the row by its name and passed to its setter after the
        // entity exists.
        columns.forEach(it -> it.write(entity, row.get(it.name())));
        return entity;
    }
}
