/*
 * Implemented by BaseMetricName; MeterFactory reads both strings when it registers a meter.
 */
package io.obrelia.axonserver.metric;

/**
 * The name of a meter, and its description.
 */
public interface MetricName {

    String metric();

    String description();
}
