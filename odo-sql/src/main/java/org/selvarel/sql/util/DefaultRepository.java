/*
 * Builds SQL for one entity type from its TableBuilder in a Schema and runs it through the
 * SQLTemplate. create inserts the key and the columns, save updates the columns by key, and
 * findAll and get select rows and turn them into entities. select reads each row into a Record,
 * and load makes the entity; above depth 1, attach runs one more select per relation with depth
 * one less. load runs inside Stream.map, so the nested queries for a row run only when that row is
 * consumed.
 */
package org.selvarel.sql.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.selvarel.sql.ColumnIndex;
import org.selvarel.sql.Record;
import org.selvarel.sql.SQLStatement;
import org.selvarel.sql.SQLTemplate;
import org.selvarel.sql.util.schema.Relation;
import org.selvarel.sql.util.schema.Schema;
import org.selvarel.sql.util.schema.TableBuilder;

/**
 * Reads and writes entities of one type through the tables of a Schema. Depth 1 loads the entity
 * alone; each further level loads the related rows of its relations one level more.
 */
public class DefaultRepository<T> {

    private final Class<T> type;
    private final Schema schema;
    private final SQLTemplate sqlTemplate;

    public DefaultRepository(Class<T> type, Schema schema, SQLTemplate sqlTemplate) {
        this.type = type;
        this.schema = schema;
        this.sqlTemplate = sqlTemplate;
    }

    public void create(T entity) {
        TableBuilder<T> table = schema.table(type);
        // Key columns first, then the other columns; the values are built in the same order so
        // that each ? lines up. Key id with columns name and email gives "INSERT INTO users (id,
        // name, email) VALUES (?, ?, ?)".
        List<String> columns = new ArrayList<>(table.getKeyColumns());
        columns.addAll(table.getColumns());
        List<Object> values = new ArrayList<>(table.keyValues(entity));
        values.addAll(table.columnValues(entity));
        sqlTemplate.execute(SQLStatement.sql("INSERT INTO " + table.getName() + " (" + String.join(", ", columns)
            + ") VALUES (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", values.toArray()));
    }

    public void save(T entity) {
        TableBuilder<T> table = schema.table(type);
        // Values go columns first, then the key, to match the SET placeholders followed by the
        // WHERE ones: "UPDATE users SET name = ?, email = ? WHERE id = ?" binds name, email, id.
        List<Object> values = new ArrayList<>(table.columnValues(entity));
        values.addAll(table.keyValues(entity));
        sqlTemplate.execute(SQLStatement.sql("UPDATE " + table.getName() + " SET "
            + table.getColumns().stream().map(it -> it + " = ?").collect(Collectors.joining(", "))
            + where(table.getKeyColumns()), values.toArray()));
    }

    public Stream<T> findAll(int depth) {
        // With no filter columns, where adds nothing and every row is selected.
        return select(schema.table(type), List.of(), List.of(), depth);
    }

    public Optional<T> get(Key key, int depth) {
        TableBuilder<T> table = schema.table(type);
        // The key values must be in key-column order; if several rows match, findFirst takes one.
        return select(table, table.getKeyColumns(), key.getValues(), depth).findFirst();
    }

    private static String where(List<String> columns) {
        // An empty list gives no WHERE clause; otherwise the equalities are joined with AND, so
        // [id, org] gives " WHERE id = ? AND org = ?".
        return columns.isEmpty() ? "" : " WHERE " + columns.stream().map(it -> it + " = ?")
            .collect(Collectors.joining(" AND "));
    }

    private <E> Stream<E> select(TableBuilder<E> table, List<String> columns, List<Object> values, int depth) {
        // The key, the columns and the columns that relations join on.
        ColumnIndex index = new ColumnIndex();
        // putIfAbsent with size() + 1 numbers each distinct column from 1 in order of first
        // appearance, so a column that is both key and join column is selected only once. Key id,
        // column name and a relation on id give {id=1, name=2}.
        Stream.of(table.getKeyColumns(), table.getColumns(),
                table.getRelations().stream().map(Relation::thisColumn).collect(Collectors.toList()))
            .flatMap(List::stream)
            .forEach(it -> index.putIfAbsent(it, index.size() + 1));
        // The selected columns follow index order, so the ResultSet column at position n is the
        // one mapped to n.
        String sql = "SELECT " + String.join(", ", index.keySet()) + " FROM " + table.getName() + where(columns);
        return sqlTemplate.stream(SQLStatement.sql(sql, values.toArray()), rs -> read(table, index, rs))
            .map(row -> load(table, row, depth));
    }

    private static Record read(TableBuilder<?> table, ColumnIndex index, ResultSet rs) throws SQLException {
        // Each Record carries the table name and its key columns.
        Record row = new Record(table.getName(), table.getKeyColumns().toArray(new String[0]));
        for (Map.Entry<String, Integer> column : index.entrySet()) {
            // Each value is read by the position recorded in the index.
            row.set(column.getKey(), rs.getObject(column.getValue()));
        }
        return row;
    }

    private <E> E load(TableBuilder<E> table, Record row, int depth) {
        E entity = table.toEntity(row);
        // Depth 1 or less stops here. findAll(2) loads each entity and its related entities, but
        // not those entities' own relations.
        if (depth > 1) {
            table.getRelations().forEach(relation -> attach(entity, row, relation, depth));
        }
        return entity;
    }

    private <E, R> void attach(E entity, Record row, Relation<E, R> relation, int depth) {
        // Selects the related table's rows whose thatColumn equals this row's thisColumn.
        // singletonList accepts a null value where List.of would throw, but in SQL "= NULL"
        // matches no row. schema.table fails if the related type has no table.
        select(schema.table(relation.type()), List.of(relation.thatColumn()),
            Collections.singletonList(row.get(relation.thisColumn())), depth - 1)
            .forEach(related -> relation.binding().set(entity, related));
    }
}
