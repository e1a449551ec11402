package io.obrelia.axonserver.metric;

/**
 * Cluster metric implementation holding fixed values.
 */
public class SnapshotMetric implements ClusterMetric {

    private final double currentValue;
    private final long sampleCount;
    private final double maxValue;
    private final double meanValue;

    /**
     * Retrieves the mean value of the metric over the history window.
     *
     * @return mean value of the metric over the history window
     */
    @Override
    public double mean() {
        return meanValue;
    }

    @Override
    public double min() {
        return 0;
    }

    /**
     * Retrieves the max value of the metric over the history window.
     *
     * @return max value of the metric over the history window
     */
    @Override
    public double max() {
        return maxValue;
    }

    /**
     * Retrieves the number of samples used to calculate values for a higher-level metric.
     *
     * @return number of samples for this metric
     */
    @Override
    public long count() {
        return sampleCount;
    }

    /**
     * Retrieves the value of the metric at the last sampling moment.
     *
     * @return value of the metric at the last sampling moment
     */
    @Override
    public double value() {
        return currentValue;
    }

    /**
     * Instantiates a metric with given {@code maxValue}, {@code currentValue} and {@code sampleCount}
     *
     * @param maxValue     maximum value for the metric
     * @param currentValue most recent value for a metric
     * @param sampleCount  number of samples for the metric
     */
    public SnapshotMetric(double maxValue, double currentValue, long sampleCount) {
        this.currentValue = currentValue;
        this.maxValue = maxValue;
        this.meanValue = currentValue;
        this.sampleCount = sampleCount;
    }
}
