package org.selvarel.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 *
 * SQLTemplate executes DBStatements and processes their ResultSets.
 *
 * Provides the ability to execute the statement and either return null, a single result, or
 * Stream of results.
 *
 * Note: due to the forward only nature of a JDBC ResultSet,
 * the mapping function cannot have side effects such as performing other database operations.
 * Such operations must be performed using the output of mapping.
 *
 */
public interface SQLTemplate {

    /**
     * Returns the count reported by the statement, typically rows affected.
     */
    int execute(DBStatement statement);

    /**
     * The consumer receives the ResultSet and returns nothing, so it works by side effect.
     */
    void execute(DBStatement statement, SQLConsumer<ResultSet> consumer);

    /**
     * Caller-side use of the raw connection bypasses the mapping helpers.
     */
    Connection getConnection() throws SQLException;

    <T> T execute(DBStatement statement, SQLFunction<ResultSet, T> mapping);

    /**
     * Maps each row of the statement's result to a stream element.
     */
    <T> Stream<T> stream(DBStatement statement, SQLFunction<ResultSet,T> mapping);

    /**
     * Executes the supplier within the scope of a transaction.
     */
    <T> T doInTransaction(Supplier<T> supplier);
}
