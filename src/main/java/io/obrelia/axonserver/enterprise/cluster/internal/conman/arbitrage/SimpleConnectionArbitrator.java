/*
 * Picks the initiator by name order: self initiates only when its name sorts before the other's,
 * so for "a" and "b" only "a" initiates.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.arbitrage;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;

import org.springframework.stereotype.Component;

@Component
public class SimpleConnectionArbitrator  implements ConnectionArbitrator{
    @Override
    public boolean isDesignatedInitiator(NodeId self, NodeId other) {
        return self.name().compareTo(other.name())<0;
    }
}
