/*
 * Unit tests for core helpers: Record's key, table name, equality and enum reading;
 * ColumnIndex.extract; the LoggerFactory provider hook; and Timer.timeTaken. Each test builds its
 * own values; the logger test is the only one that changes global state, and it restores it in
 * finally.
 */
package org.selvarel.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.selvarel.util.LoggerFactory;
import org.selvarel.util.Timer;

class CoreTest {

    /**
     * Two constants, so getEnum can be checked by name (GREEN) and by ordinal (0 gives RED).
     */
    enum Color { RED, GREEN }

    @Test
    void recordKeyComesFromItsIdFields() {
        // The table name is given padded with spaces; id and org are declared as the id fields,
        // and name is an ordinary field.
        Record record = new Record(" users ", "id", "org").set("id", 7).set("org", "a").set("name", "Ada");
        // The key holds only the id fields with their values; name is left out.
        assertEquals(Map.of("id", 7, "org", "a"), record.getKey());
        // The key's entries come out in the order the id fields were declared, id before org.
        assertEquals(List.of("id", "org"), List.copyOf(record.getKey().keySet()));
        // getTable gives back the name trimmed.
        assertEquals("users", record.getTable());

        // Once an id field has no value, getKey fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> record.remove("org").getKey());
        // A record with no id fields declared fails with IllegalStateException instead.
        assertThrows(IllegalStateException.class, () -> new Record("users").set("id", 1).getKey());
        // A blank table name is rejected when the record is built.
        assertThrows(IllegalArgumentException.class, () -> new Record(" ", "id"));
    }

    @Test
    void recordsCompareByRowTableKeyAndChildren() {
        Record role = new Record("roles", "id").set("id", 1);
        // a and b share the same child instance, so they match only while their fields and
        // children match.
        Record a = new Record("users", "id").set("id", 1).addChild("roles", role);
        Record b = new Record("users", "id").set("id", 1).addChild("roles", role);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(List.of(role), a.getChildren("roles"));
        // A child name never added gives an empty list rather than null.
        assertTrue(a.getChildren("groups").isEmpty());
        // Without its roles child, the record no longer equals a.
        assertNotEquals(a, b.removeChild("roles"));
    }

    @Test
    void recordReadsAnEnumFromANameOrAnOrdinal() {
        // A String, an Integer and a Double, one for each way getEnum handles a value.
        Record record = new Record("t", "id").set("byName", "GREEN").set("byOrdinal", 0).set("other", 1.5);
        assertEquals(Color.GREEN, record.getEnum("byName", Color.class));
        assertEquals(Color.RED, record.getEnum("byOrdinal", Color.class));
        assertEquals(null, record.getEnum("absent", Color.class));
        // A value that is neither a name nor an ordinal, here 1.5, fails with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> record.getEnum("other", Color.class));
    }

    @Test
    void columnIndexExtractsOnlyColumnsThatExist() {
        ColumnIndex index = new ColumnIndex();
        index.put("id", 1);
        index.put("name", 2);
        // extract returns only the named columns, each with its index.
        assertEquals(Map.of("name", 2), index.extract("name"));
        // A single unknown name, here email, fails the whole call, even though id is present.
        assertThrows(IllegalArgumentException.class, () -> index.extract("id", "email"));
    }

    @Test
    void loggerFactoryUsesTheProviderThatIsSet() {
        Logger logger = Logger.getLogger("provided");
        // The provider returns the given logger for this class's name and null for any other name.
        LoggerFactory.setLoggerProvider(name -> name.equals(CoreTest.class.getName()) ? logger : null);
        try {
            assertSame(logger, LoggerFactory.getLogger(CoreTest.class));
        } finally {
            // Restores plain java.util.logging lookup so later tests get ordinary loggers.
            LoggerFactory.setLoggerProvider(Logger::getLogger);
        }
    }

    @Test
    void timerMeasuresTheRunnable() {
        // The body sleeps 20 ms; the check uses only a lower bound, because a sleep can last
        // longer.
        long taken = Timer.timeTaken(() -> {
            try {
                TimeUnit.MILLISECONDS.sleep(20);
            } catch (InterruptedException e) {
                // Rethrows unchecked, because a Runnable cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
        });
        assertTrue(taken >= 20, "took " + taken);
    }
}
