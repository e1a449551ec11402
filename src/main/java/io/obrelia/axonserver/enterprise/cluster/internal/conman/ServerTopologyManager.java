/*
 * Contract for keeping this server's peer connections in line with the cluster's replication
 * groups. Event hooks trigger reconciliation, and peers are flagged as needing a legacy connection
 * or as supporting a bidirectional stream. Callers can ask which node ids are known, which are
 * connected and what NodeInfo each has.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.ReplicationServerStarted;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import java.util.Optional;
import java.util.Set;

import org.springframework.context.event.EventListener;

public interface ServerTopologyManager {

    @EventListener
    void on(ClusterEvents.ReplicationGroupUpdated event);

    boolean connected(NodeId nodeId);

    @EventListener
    void on(ClusterEvents.ReplicationGroupDeleted event);

    void peerRequiresLegacyConnection(NodeId nodeId);

    void synchronize();

    @EventListener
    void on(ReplicationServerStarted event);

    @Deprecated
    boolean contains(NodeId nodeId);

    Optional<NodeInfo> nodeInfo(NodeId nodeId);

    void peerSupportsBiDiConnection(NodeId nodeId);

    Set<NodeId> nodeIds();

    @Deprecated
    int size();

    void disconnect(NodeId node);

    @Deprecated
    Set<String> nodes();

    /**
     * Node-level mutations and shutdown, kept apart from the query and event methods of the outer
     * contract.
     */
    interface PrivateInterfaceTowardsConMan {
        void shutdown();

        void remove(NodeId nodeId);

        void change(NodeId nodeId, Node node);

        void add(Node node);
    }

}
