/*
 * Runs SQL through JDBC, timing each statement as a Metrics section named sql. A statement opens
 * its own connection and prepared statement and closes both before run() returns; the SQLFunction
 * supplies the statement-specific work. doInTransaction joins the thread's running transaction
 * scope when there is one, and otherwise opens a new one.
 */
package org.selvarel.container.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.selvarel.container.metrics.Metrics;
import org.selvarel.container.tx.SimpleTransactionManager;
import org.selvarel.container.tx.TxManager;
import org.selvarel.container.tx.TxScope;
import org.selvarel.sql.DBStatement;
import org.selvarel.sql.SQLConsumer;
import org.selvarel.sql.SQLFunction;
import org.selvarel.sql.SQLTemplate;

/**
 * Runs each statement on a connection of the DataSource inside a Metrics section, its bindings
 * set as parameters by position.
 */
public class MonitoredDefaultSQLTemplate implements SQLTemplate {

    private final DataSource dataSource;
    private final Metrics metrics;

    public MonitoredDefaultSQLTemplate(DataSource dataSource, Metrics metrics) {
        this.dataSource = dataSource;
        this.metrics = metrics;
    }

    private <T> T run(DBStatement statement, SQLFunction<PreparedStatement, T> work) {
        return metrics.doSection("sql", () -> {
            // The connection and the statement close once the work returns or throws, so results
            // must be read inside the work.
            try (Connection connection = dataSource.getConnection();
                 PreparedStatement prepared = connection.prepareStatement(statement.getSql())) {
                // The binding keys are JDBC parameter positions, which start at 1.
                for (Map.Entry<Integer, Object> binding : statement.getBindings().entrySet()) {
                    prepared.setObject(binding.getKey(), binding.getValue());
                }
                return work.apply(prepared);
            } catch (SQLException e) {
                // The SQL text is added to the message so that a failure shows which statement it
                // came from.
                throw new IllegalStateException(e.getMessage() + ": " + statement.getSql(), e);
            }
        });
    }

    @Override
    public int execute(DBStatement statement) {
        return run(statement, PreparedStatement::executeUpdate);
    }

    @Override
    public void execute(DBStatement statement, SQLConsumer<ResultSet> consumer) {
        // The consumer must finish with the ResultSet before run() closes the statement and the
        // connection.
        run(statement, prepared -> {
            consumer.accept(prepared.executeQuery());
            return null;
        });
    }

    @Override
    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    @Override
    public <T> T execute(DBStatement statement, SQLFunction<ResultSet, T> mapping) {
        return run(statement, prepared -> mapping.apply(prepared.executeQuery()));
    }

    @Override
    public <T> Stream<T> stream(DBStatement statement, SQLFunction<ResultSet, T> mapping) {
        // Rows are collected into a list before the connection closes, so the stream returned
        // reads from memory, and a large result is held there in full.
        return run(statement, prepared -> {
            ResultSet rs = prepared.executeQuery();
            List<T> rows = new ArrayList<>();
            while (rs.next()) {
                rows.add(mapping.apply(rs));
            }
            return rows.stream();
        });
    }

    @Override
    public <T> T doInTransaction(Supplier<T> supplier) {
        // An open scope means a transaction is already running on this thread, so the work simply
        // joins it.
        if (TxScope.getCurrentScope().isPresent()) {
            return supplier.get();
        }
        TxManager txManager = new SimpleTransactionManager();
        try {
            return txManager.doInTransaction(SQLTemplate.class, supplier);
        } finally {
            // Runs even when the work throws. It ends the thread's transaction and scope, and
            // SimpleTransactionManager commits only a transaction that is not marked for rollback.
            txManager.commit();
        }
    }
}
