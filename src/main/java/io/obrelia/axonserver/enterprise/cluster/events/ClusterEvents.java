/*
 * Groups the application event types about the cluster as nested records and classes. They hold
 * values with no behaviour beyond their accessors. Two helpers cast an object to a String.
 */
package io.obrelia.axonserver.enterprise.cluster.events;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.applicationevents.AxonServerEvent;
import io.obrelia.axonserver.cluster.replication.EntryIterator;
import io.obrelia.axonserver.enterprise.cluster.internal.RemoteConnection;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupStatus;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Application events about the nodes of the cluster, their connections, and the leaders of the replication groups.
 */
public class ClusterEvents {

    private ClusterEvents() {
    }

    /**
     * Only casts: a non-String argument throws ClassCastException, and null returns null.
     */
    public static String decode(Object s) {
        return (String) s;
    }

    /**
     * Identical to decode: a plain cast, with null passing through.
     */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /**
     * A connection to another node of the cluster is established.
     */
    public static class AxonServerInstanceConnected {

        private final RemoteConnection remoteConnection;
        private final String nodeName;

        /**
         * nodeName is fixed here from the connection's cluster node, while getRemoteConnection
         * returns the connection object itself.
         */
        public AxonServerInstanceConnected(RemoteConnection remoteConnection) {
            this.remoteConnection = remoteConnection;
            this.nodeName = remoteConnection.getClusterNode().getName();
        }

        /**
         * For a node known only by name; getRemoteConnection then returns null, so listeners must
         * handle that.
         */
        public AxonServerInstanceConnected(String nodeName) {
            this.remoteConnection = null;
            this.nodeName = nodeName;
        }

        public RemoteConnection getRemoteConnection() {
            return remoteConnection;
        }

        public String getNodeName() {
            return nodeName;
        }
    }

    /**
     * The connection to another node of the cluster is lost.
     */
    public static class AxonServerInstanceDisconnected {

        private final String nodeName;

        public AxonServerInstanceDisconnected(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getNodeName() {
            return nodeName;
        }
    }

    /**
     * Carries the NodeInfo message as given, with no field taken out of it.
     */
    public record AxonServerNodeConnected(NodeInfo nodeInfo) {

    }

    /**
     * This record and AxonServerNodeDeleted carry only a node name.
     */
    public record AxonServerNodeDeletionRequested(String node) {

    }

    public record AxonServerNodeDeleted(String node) {

    }

    /**
     * The health of the replication groups of a node, as told by its heartbeat, has changed.
     */
    public static class AxonServerNodeHealthChanged {

        private final String node;
        /**
         * The list is stored as given, without a copy, so the caller must not change it
         * afterwards.
         */
        private final List<ReplicationGroupStatus> replicationGroupStatuses;

        public AxonServerNodeHealthChanged(String node, List<ReplicationGroupStatus> replicationGroupStatuses) {
            this.node = node;
            this.replicationGroupStatuses = replicationGroupStatuses;
        }

        public String getNode() {
            return node;
        }

        public List<ReplicationGroupStatus> replicationGroupStatuses() {
            return replicationGroupStatuses;
        }
    }

    /**
     * This node has become leader of a replication group.
     */
    public record BecomeLeader(String replicationGroup, long term, Supplier<EntryIterator> unappliedEntriesSupplier) {

    }

    /**
     * This node is no longer leader of a replication group.
     */
    public record LeaderStepDown(String replicationGroup, long term) {

    }

    /**
     * A node has confirmed that it is leader of a replication group.
     */
    public record LeaderConfirmation(String replicationGroup, String node, long term) {

    }

    /**
     * A node has told that it is leader of a replication group.
     */
    public record LeaderNotification(String replicationGroup, String node, long term) {

    }

    /**
     * Like BecomeLeader, but it adds the context and places term last, after the supplier, so
     * positional construction must follow this order. The Supplier defers building the
     * EntryIterator until a listener calls get.
     */
    public record BecomeContextLeader(String context, String replicationGroup,
                                      Supplier<EntryIterator> unappliedEntriesSupplier, long term) {

    }

    /**
     * Context counterpart of LeaderConfirmation, with the same component order after the leading
     * context.
     */
    public record ContextLeaderConfirmation(String context, String replicationGroup, String node, long term) {

    }

    /**
     * Context counterpart of LeaderStepDown.
     */
    public record ContextLeaderStepDown(String context, String replicationGroup, long term) {

    }

    /**
     * This record and the two that follow carry only the replication group name.
     */
    public record ReplicationGroupCreated(String replicationGroup) {

    }

    public record ReplicationGroupUpdated(String replicationGroup) {

    }

    public record ReplicationGroupDeleted(String replicationGroup) {

    }

    /**
     * Pairs a replication group with the node named for removal from it.
     */
    public record DeleteNodeFromReplicationGroupRequested(String replicationGroup, String node) {

    }

    /**
     * The licence has been updated.
     */
    public static class LicenseUpdated {

        /**
         * The array is kept as passed in, and this class exposes no accessor for it.
         */
        private final byte[] license;

        public LicenseUpdated(byte[] license) {
            this.license = license;
        }
    }

    /**
     * Usage of the throughput limits by the clients of a node, shared with the other nodes.
     */
    @KeepNames
    public record ThroughputUsageSync(String sourceNode, Map<String, ClientMetrics> clientMetrics, long timestamp)
            implements AxonServerEvent {

        /**
         * Nine counters per client, held under a String key in the enclosing clientMetrics map;
         * every count except connectionRejected is split into a normal and a priority variant.
         */
        public record ClientMetrics(int normalAcquired, int priorityAcquired, int normalRejected,
                                    int priorityRejected, int normalDisconnectRejected, int priorityDisconnectRejected,
                                    int normalCredited, int priorityCredited, int connectionRejected) {

        }
    }
}
