/*
 * Reconciles the bidirectional stream connections held by BiDiStreamConManImpl with the remote
 * nodes reported by RemoteNodesProvider. Replication group updates or deletions, replication
 * server start, explicit synchronize calls and a one-second scheduled task all run the same pass.
 * That pass drops connections to nodes that left and then adds every remote node not marked as
 * legacy. A peer is marked legacy when the connection manager reports it cannot stream
 * bidirectionally. The mark is cleared when the peer is reported as bidi-capable or an
 * AxonServerInstanceDisconnected event arrives for it. Mutations and some queries share one lock,
 * so a pass never interleaves with legacy marking or manual disconnects.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

import io.obrelia.axonserver.enterprise.cluster.CurrentNodeProvider;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.RemoteNodesProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.ReplicationServerStarted;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.compat.CompatConnections;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.localstorage.file.sks.RocksDBIndexEntry;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ServerTopologyManagerImpl implements ServerTopologyManager {

    private static final Logger LOG = LoggerFactory.getLogger(ServerTopologyManagerImpl.class);
    /**
     * Peers reported as unable to stream bidirectionally; updateTopology never passes them to
     * conMan.add, so they stay unconnected here until their mark is cleared. It is a plain
     * HashSet, and every read and write of it happens under lock.
     */
    private final Set<NodeId> legacyPeers;
    private final RemoteNodesProvider remoteNodesProvider;
    private final CurrentNodeProvider currentNodeProvider;
    /**
     * Guards legacyPeers and serializes the mutating calls into conMan made from this class.
     * Because it is reentrant, a callback that re-enters this class on the same thread while the
     * lock is held does not block.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final BiDiStreamConManImpl conMan;


    @Override
    public Set<String> nodes() {
        lock.lock();
        try {
            return conMan.nodes().stream().map(NodeId::name).collect(Collectors.toSet());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Drops the connection but leaves the node in the topology, so the next reconciliation pass
     * adds it again if it is still a remote node and not a legacy peer.
     */
    @Override
    public void disconnect(NodeId node) {
        lock.lock();
        try {
            conMan.remove(node);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void on(ClusterEvents.ReplicationGroupUpdated event) {
        updateTopology();
    }

    /**
     * One reconciliation pass: snapshot the remote nodes as Node values, disconnect stale
     * connections, then add every non-legacy remote node. Holding lock for the whole pass keeps
     * legacyPeers from changing between the removal and addition phases.
     */
    private void updateTopology() {
        lock.lock();
        try {
            Set<Node> topology = remoteNodesProvider.get().stream()
                                                    .map(n -> new Node(new NodeId(n.name()),
                                                                       n.hostname(),
                                                                       n.port()))
                                                    .collect(Collectors.toSet());
            // Read once per pass, so every removal candidate is judged against the same admin
            // flag.
            boolean admin = currentNodeProvider.isAdmin();
            Set<NodeId> remoteNodes = topology.stream().map(Node::nodeId).collect(Collectors.toSet());
            // toList() collects the stale ids before any remove runs, so conMan's node set is not
            // changed while it is still being streamed. Example: with remote nodes {b, c} and
            // connected {a, b}, only a is a candidate. It is removed unless this node is not admin
            // and a's connection came in from an admin.
            conMan.nodes().stream().filter(nodeId -> shouldDisconnect(nodeId, admin, remoteNodes)).toList().forEach(n -> {
                // Each removal is isolated: a failure for one node is logged and the remaining
                // nodes are still processed.
                try {
                    conMan.remove(n);
                } catch (Exception ex) {
                    LOG.warn(RocksDBIndexEntry.F(""), n, ex);
                }
            });

            // Same per-node isolation for additions; a legacy peer is skipped here even while it
            // is still a remote node.
            topology.stream().filter(node -> !legacyPeers.contains(node.nodeId())).forEach(n -> {
                try {
                    conMan.add(n);
                } catch (Exception ex) {
                    LOG.warn("", n.nodeId(), ex);
                }
            });
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears the legacy mark only; the connection itself is created by the next reconciliation
     * pass.
     */
    @Override
    public void peerSupportsBiDiConnection(NodeId nodeId) {
        lock.lock();
        try {
            legacyPeers.remove(nodeId);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Answered straight from conMan without taking lock, as are connected and nodeIds.
     */
    @Override
    public Optional<NodeInfo> nodeInfo(NodeId nodeId) {
        return conMan.remoteNodeInfo(nodeId);
    }

    @Override
    public boolean contains(NodeId nodeId) {
        lock.lock();
        try {
            return conMan.contains(nodeId);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        lock.lock();
        try {
            return conMan.size();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Forgets the legacy mark of a disconnected peer, so the next pass tries it over a
     * bidirectional stream again if it is still a remote node.
     */
    @EventListener
    public void on(ClusterEvents.AxonServerInstanceDisconnected disconnected) {
        NodeId id = new NodeId(disconnected.getNodeName());
        lock.lock();
        try {
            legacyPeers.remove(id);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Runs a pass immediately instead of waiting for the scheduled one.
     */
    @Override
    public void on(ReplicationServerStarted event) {
        LOG.info(RocksDBIndexEntry.F(""));
        updateTopology();
    }


    @Override
    public boolean connected(NodeId nodeId) {
        return conMan.connected(nodeId);
    }

    @Override
    public void on(ClusterEvents.ReplicationGroupDeleted event) {
        updateTopology();
    }

    /**
     * With fixedDelay, the next run starts 1000 ms after the previous pass finishes, so scheduled
     * passes never overlap.
     */
    @Scheduled(fixedDelay = 1000)
    public void syncScheduled() {
        synchronize();
    }

    /**
     * Tell us about nodes we know, as soon as you have information that they exist.
     *
     * @param conMan       the connection manager
     * @param nodeProvider our knowledge about the existence of other nodes in the cluster
     */
    public ServerTopologyManagerImpl(BiDiStreamConManImpl conMan,
                                     RemoteNodesProvider nodeProvider,
                                     @Qualifier("localEventPublisher") ApplicationEventPublisher eventPublisher,
                                     @Lazy CompatConnections compatConnections,
                                     CurrentNodeProvider currentNodeProvider) {
        this.legacyPeers = new HashSet<>();
        this.conMan = conMan;
        this.remoteNodesProvider = nodeProvider;
        this.currentNodeProvider = currentNodeProvider;
        // On connect, the peer is reported as bidi-capable through compatConnections, which can
        // reach this class again via BiDiCompatConnections, and then AxonServerInstanceConnected
        // is published. compatConnections is injected @Lazy, so it is resolved only when a
        // callback first runs. That lets this bean be built even though CompatConnectionsImpl
        // depends back on it through BiDiCompatConnections.
        conMan.registerAxonServerConnectedListener(n -> {
            compatConnections.peerSupportsBiDiConnection(n.name());
            eventPublisher.publishEvent(new ClusterEvents.AxonServerInstanceConnected(n.name()));
        });
        conMan.registerAxonServerDisconnectedListener(
                n -> eventPublisher.publishEvent(new ClusterEvents.AxonServerInstanceDisconnected(n.name())));
        // A peer rejecting bidirectional streaming takes the same route to
        // peerRequiresLegacyConnection, which marks it legacy and drops its connection.
        conMan.registerBiDiUnsupportedListener(n -> compatConnections.peerRequiresLegacyConnection(n.name()));
    }

    @Override
    public void peerRequiresLegacyConnection(NodeId nodeId) {
        lock.lock();
        try {
            // add returns false for a peer already marked, so conMan.remove runs only on the first
            // report; later reports change nothing.
            if (legacyPeers.add(nodeId)) {
                conMan.remove(nodeId);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void synchronize() {
        updateTopology();
    }

    /**
     * Decides whether a connected node should be disconnected: only nodes that are no longer among the remote
     * nodes qualify, and then only if we are the admin or the connection did not come in from an admin.
     *
     * @param nodeId      node to check for closure
     * @param admin       flag if we are the admin
     * @param remoteNodes ids of the currently known remote nodes
     * @return true if the node should be disconnected
     */
    private boolean shouldDisconnect(NodeId nodeId,
                                     boolean admin,
                                     Set<NodeId> remoteNodes) {
        // Short-circuit evaluation means incomingFromAdmin is consulted only for nodes that left
        // the topology and only when this node is not admin.
        return !remoteNodes.contains(nodeId)
                && (admin
                || !conMan.incomingFromAdmin(nodeId));
    }

    @Override
    public Set<NodeId> nodeIds() {
        return conMan.nodes();
    }

    interface ConManAdapter {
        int size();

        boolean contains(NodeId node);

        Set<NodeId> nodes();

    }


}
