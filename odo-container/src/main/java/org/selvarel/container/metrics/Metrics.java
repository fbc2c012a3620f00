/*
 * Runs a named section of work through a supplier, returning its result.
 */
package org.selvarel.container.metrics;

import java.util.function.Supplier;

public interface Metrics {

    <T> T doSection(String name, Supplier<T> section);

}
