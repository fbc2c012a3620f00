/*
 * Registers one shared XRayMetrics instance two ways: as the global MetricsService metrics when
 * the class loads, and as the container's Metrics binding, so both paths reach the same object.
 */
package org.selvarel.helloworld.metrics;

import org.selvarel.container.ModuleBuilder;
import org.selvarel.container.injection.Container;
import org.selvarel.container.metrics.Metrics;
import org.selvarel.container.metrics.MetricsService;

public class OdoAwsLambdaXrayModule extends ModuleBuilder {

    private static final XRayMetrics METRICS = new XRayMetrics();

    static {
        // Runs once, at class initialization, so the global registration is in place before build
        // is called on any instance.
        MetricsService.setMetrics(METRICS);
    }

    @Override
    public int getPrecedence() {
        return -888888888;
    }

    @Override
    public void build() {
        provide(Metrics.class).with(() -> METRICS);
    }

    private void postContainerCreated(Container container) {

    }
}
