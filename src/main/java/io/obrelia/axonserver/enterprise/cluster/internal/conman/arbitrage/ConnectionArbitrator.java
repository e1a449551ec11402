package io.obrelia.axonserver.enterprise.cluster.internal.conman.arbitrage;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;

/**
 * Arbitrate about which AS instance initiates bilateral streaming connections
 */
public interface ConnectionArbitrator {

    boolean isDesignatedInitiator(NodeId self, NodeId other);

}
