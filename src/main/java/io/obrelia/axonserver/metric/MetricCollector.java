package io.obrelia.axonserver.metric;

import io.micrometer.core.instrument.Tags;

/**
 * Gives the values of a meter over all nodes of the cluster.
 */
public interface MetricCollector {

    /**
     * @return the values of the meters with this name and these tags, joined over the nodes
     */
    ClusterMetric apply(String name, Tags tags);

    /**
     * @return the meters with this name and these tags, one per node that has one
     */
    Iterable<AxonServerMetric> getAll(String name, Tags tags);
}
