/*
 * Each call recomputes its value from the collection it was given, so the values follow any change
 * to that collection; an empty collection gives zero for all five.
 */
package io.obrelia.axonserver.metric;

import java.util.Collection;

/**
 * The values of a meter joined over several nodes: values and counts add up, the mean is weighted by the counts.
 */
public class CompositeMetric implements ClusterMetric {

    private final Collection<? extends ClusterMetric> metrics;

    public CompositeMetric(Collection<? extends ClusterMetric> metrics) {
        this.metrics = metrics;
    }

    @Override
    public double value() {
        return metrics.stream().mapToDouble(ClusterMetric::value).sum();
    }

    @Override
    public double min() {
        return metrics.stream().mapToDouble(ClusterMetric::min).min().orElse(0);
    }

    @Override
    public double max() {
        return metrics.stream().mapToDouble(ClusterMetric::max).max().orElse(0);
    }

    @Override
    public double mean() {
        long count = count();
        // A mean of means weighted by count: node A with mean 2 over 3 and node B with mean 5 over
        // 1 give (6 + 5) / 4 = 2.75; a zero total count gives 0 instead of a division by zero.
        return count == 0 ? 0 : metrics.stream().mapToDouble(m -> m.mean() * m.count()).sum() / count;
    }

    @Override
    public long count() {
        return metrics.stream().mapToLong(ClusterMetric::count).sum();
    }
}
