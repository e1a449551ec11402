/*
 * Returns the calling node's id from the current gRPC Context as a NodeId.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId;

import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalNodeIdInterceptor;

public class GrpcRemoteNodeIdProvider implements RemoteNodeIdProvider {
    @Override
    public NodeId getNodeId() {
        String nodeId = InternalNodeIdInterceptor.NODE_ID_CONTEXT_KEY.get();
        // When the context holds no node id, for instance on a thread outside an incoming call,
        // this throws IllegalStateException rather than returning null like the interface default.
        if (nodeId == null) {
            throw new IllegalStateException(ClusterEvents.decode(""));
        }
        return new NodeId(nodeId);
    }
}
