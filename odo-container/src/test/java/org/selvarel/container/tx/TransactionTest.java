/*
 * Tests a TxManager against one in-memory HSQLDB table reached through a SQLTemplate. Work run in
 * doInTransaction must still be there after commit, but not when its lambda throws or when it
 * returns a FailureAware that reports failure. The static template and its items table are built
 * once for the whole class, and each test starts with the table emptied.
 */
package org.selvarel.container.tx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.selvarel.container.metrics.Metrics;
import org.selvarel.container.sql.MonitoredDefaultSQLTemplate;
import org.selvarel.container.sql.TxDataSource;
import org.selvarel.sql.SQLStatement;
import org.selvarel.sql.SQLTemplate;

class TransactionTest {

    private static SQLTemplate sql;
    private final TxManager txManager = new SimpleTransactionManager();

    @BeforeAll
    static void database() {
        Properties config = new Properties();
        config.setProperty("odo.sql.driver", "org.hsqldb.jdbc.JDBCDriver");
        config.setProperty("odo.sql.url", "jdbc:hsqldb:mem:transactions");
        TxDataSource dataSource = new TxDataSource();
        dataSource.init(config);
        // The Metrics given here just runs each section and returns its value, so nothing measures
        // the SQL.
        sql = new MonitoredDefaultSQLTemplate(dataSource, new Metrics() {
            @Override
            public <T> T doSection(String name, Supplier<T> section) {
                return section.get();
            }
        });
        // Runs once, before any test, so every test finds the table already there.
        sql.execute(SQLStatement.sql("CREATE TABLE items (name VARCHAR(20))"));
    }

    @BeforeEach
    void empty() {
        // Removes rows left by earlier tests, whatever their order, so each count starts from
        // zero.
        sql.execute(SQLStatement.sql("DELETE FROM items"));
    }

    private int insert(String name) {
        // Returns the update count from execute, which is 1 for one inserted row; the tests expect
        // doInTransaction to hand this value back.
        return sql.execute(SQLStatement.sql("INSERT INTO items VALUES (?)", name));
    }

    private long count() {
        // Counts rows by streaming every name and counting the stream.
        return sql.stream(SQLStatement.sql("SELECT name FROM items"), rs -> rs.getString(1)).count();
    }

    @Test
    void workIsCommittedWhenItReturns() {
        // doInTransaction gives back the lambda's own result, here the insert's count of 1.
        assertEquals(1, txManager.doInTransaction(Object.class, () -> insert("a")));
        txManager.commit();
        // After commit, a second insert runs through the template's own doInTransaction, so the
        // table ends with both rows, 2.
        assertEquals(1, sql.doInTransaction(() -> insert("b")));
        assertEquals(2, count());
    }

    @Test
    void aThrowRollsBackTheWorkItJoined() {
        // The inner sql.doInTransaction runs inside the outer one, and the outer lambda then
        // throws; the test expects the inner row to be gone afterwards, so the count is 0 even
        // after commit.
        assertThrows(IllegalStateException.class, () -> txManager.doInTransaction(Object.class, () -> {
            sql.doInTransaction(() -> insert("a"));
            throw new IllegalStateException("failed");
        }));
        txManager.commit();
        assertEquals(0, count());
    }

    @Test
    void aFailedResultRollsBack() {
        // A lambda FailureAware that always answers true; returning it as the result must undo the
        // insert, leaving 0 rows.
        FailureAware failed = () -> true;
        txManager.doInTransaction(Object.class, () -> {
            insert("a");
            return failed;
        });
        txManager.commit();
        assertEquals(0, count());
    }
}
