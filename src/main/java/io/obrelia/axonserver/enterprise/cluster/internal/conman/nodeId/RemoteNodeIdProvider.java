/*
 * Supplies the remote node's id; implementations that don't override it return null.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;

public interface RemoteNodeIdProvider {

    default NodeId getNodeId() {
        return null;
    }

}
