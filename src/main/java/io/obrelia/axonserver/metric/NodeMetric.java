/*
 * Adapts an AxonServerMetric to ClusterMetric by forwarding each reading to its getter, so one
 * node's values can be joined in CompositeMetric.
 */
package io.obrelia.axonserver.metric;

/**
 * The values of a meter of a single node.
 */
public class NodeMetric implements ClusterMetric {

    private final AxonServerMetric metric;

    public NodeMetric(AxonServerMetric metric) {
        this.metric = metric;
    }

    @Override
    public double value() {
        return metric.getValue();
    }

    @Override
    public double min() {
        return metric.getMin();
    }

    @Override
    public double max() {
        return metric.getMax();
    }

    @Override
    public double mean() {
        return metric.getMean();
    }

    @Override
    public long count() {
        // CompositeMetric weights the mean by this count.
        return metric.getCount();
    }
}
