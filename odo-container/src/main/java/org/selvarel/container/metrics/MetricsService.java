/*
 * Holds one process-wide Metrics in a static field; each call replaces it.
 */
package org.selvarel.container.metrics;

/**
 * Keeps the process-wide Metrics.
 */
public class MetricsService {

    private static Metrics METRICS;

    public static void setMetrics(Metrics metrics) {
        METRICS = metrics;
    }
}
