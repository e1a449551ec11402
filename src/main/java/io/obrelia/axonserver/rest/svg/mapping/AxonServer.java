/*
 * Describes one cluster node for the overview drawing; AxonServers builds its instances from the
 * cluster controller.
 */
package io.obrelia.axonserver.rest.svg.mapping;

import io.obrelia.axonserver.configuration.admin.ClusterNode;

/**
 * A node of the cluster as the overview shows it: the node, whether it is connected, and its contexts.
 */
public interface AxonServer {

    ClusterNode node();

    boolean isActive();

    Iterable<String> contexts();
}
