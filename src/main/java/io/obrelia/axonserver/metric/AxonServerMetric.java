/*
 * Read through NodeMetric, which forwards each getter into ClusterMetric; tag lets callers tell
 * apart meters of one name.
 */
package io.obrelia.axonserver.metric;

/**
 * The values of one meter of one node, as shared between the nodes of a cluster.
 */
public interface AxonServerMetric {

    String getName();

    double getValue();

    double getMin();

    double getMax();

    double getMean();

    long getCount();

    /**
     * @return the value of the tag with this key, null when the meter has no such tag
     */
    String tag(String tagKey);
}
