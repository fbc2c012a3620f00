/*
 * Checks that doSection returns the supplier's value and rethrows the very exception the supplier
 * threw.
 */
package org.selvarel.helloworld.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class XRayMetricsTest {

    private final XRayMetrics metrics = new XRayMetrics();

    @Test
    void aSectionGivesBackItsResultAndPassesItsThrowOn() {
        assertEquals("done", metrics.doSection("work", () -> "done"));
        IllegalStateException failure = new IllegalStateException("failed");
        // assertSame shows that the thrown object is the original instance and not a wrapper.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> metrics.doSection("work", () -> {
            throw failure;
        })));
    }
}
