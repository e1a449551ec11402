/*
 * Five aggregate readings of one meter, implemented for one node and for a join of nodes.
 */
package io.obrelia.axonserver.metric;

/**
 * The values of a meter, over one or more nodes.
 */
public interface ClusterMetric {

    double value();

    double min();

    double max();

    double mean();

    long count();
}
