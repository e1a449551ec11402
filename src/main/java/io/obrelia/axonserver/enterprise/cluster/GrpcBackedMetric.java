/*
 * Adapts a gRPC internal Metric message to the AxonServerMetric interface. Each getter reads the
 * matching field of the wrapped message on every call, so nothing is cached and the message is the
 * only state.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.grpc.internal.Metric;
import io.obrelia.axonserver.metric.AxonServerMetric;

public class GrpcBackedMetric implements AxonServerMetric {

    private final Metric metric;

    public GrpcBackedMetric(Metric metric) {
        this.metric = metric;
    }

    @Override
    public double getValue() {
        return metric.getValue();
    }

    @Override
    public double getMax() {
        return metric.getMax();
    }

    @Override
    public double getMean() {
        return metric.getMean();
    }

    @Override
    public String getName() {
        return metric.getName();
    }

    @Override
    public double getMin() {
        return metric.getMin();
    }

    @Override
    public long getCount() {
        return metric.getCount();
    }

    @Override
    public String tag(String tagKey) {
        // A tag key that is absent from the message's tag map yields null, not an empty string, so
        // callers must check for null.
        return metric.getTagsOrDefault(tagKey, null);
    }
}
