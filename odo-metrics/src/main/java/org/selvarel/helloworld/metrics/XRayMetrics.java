/*
 * Metrics that runs each section inside an AWS X-Ray subsegment named after it. A runtime
 * exception or error is recorded on the subsegment and then rethrown, and the subsegment is ended
 * on every path.
 */
package org.selvarel.helloworld.metrics;

import com.amazonaws.xray.AWSXRay;
import com.amazonaws.xray.entities.Subsegment;

import java.util.function.Supplier;

import org.selvarel.container.metrics.Metrics;

/**
 * Runs every section inside an X-Ray subsegment of its name.
 */
public class XRayMetrics implements Metrics {

    @Override
    public <T> T doSection(String name, Supplier<T> section) {
        Subsegment subsegment = AWSXRay.beginSubsegment(name);
        try {
            return section.get();
        } catch (RuntimeException | Error e) {
            // The same throwable is rethrown after it is recorded; Supplier.get cannot throw a
            // checked exception.
            subsegment.addException(e);
            throw e;
        } finally {
            // In finally, so the subsegment ends on both the normal and the throwing path.
            AWSXRay.endSubsegment();
        }
    }
}
