/*
 * Moves the cluster's node list between the admin group's snapshot and this node. Every known node
 * is streamed as a NodeInfo, and on the receiving side each node other than this one is added as a
 * connection. Nothing happens for replication groups other than the admin group.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import reactor.core.publisher.Flux;

/**
 * Snapshot data store for the nodes of the cluster that the _admin context knows. Applied first, as the replication
 * groups name their members.
 */
public class AdminClusterSnapshotDataStore implements SnapshotDataStore {

    private static final String TYPE = NodeInfo.class.getName();
    private final boolean adminGroup;
    private final ClusterController clusterController;

    public AdminClusterSnapshotDataStore(String replicationGroup, ClusterController clusterController) {
        // Fixed at construction; a store built for any other group streams, applies and clears
        // nothing.
        this.adminGroup = RaftAdminGroup.isAdmin(replicationGroup);
        this.clusterController = clusterController;
    }

    @Override
    public int order() {
        return 0;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return adminGroup && TYPE.equals(type);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            NodeInfo node = NodeInfo.parseFrom(serializedObject.getData());
            // This node's own entry is skipped, so it is never added as a connection to itself.
            if (!clusterController.getName().equals(node.getNodeName())) {
                clusterController.addConnection(node);
            }
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException("Cannot read the node of a snapshot", e);
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        if (!adminGroup) {
            return Flux.empty();
        }
        // Each stored ClusterNode is converted to NodeInfo, the same form that applySnapshotData
        // reads back with NodeInfo.parseFrom.
        return Flux.fromStream(clusterController.nodes())
                   .map(ClusterNode::toNodeInfo)
                   .map(node -> SerializedObject.newBuilder().setType(TYPE).setData(node.toByteString()).build());
    }

    @Override
    public void clear() {
        if (adminGroup) {
            // Only the other nodes are removed, so this node's own record survives the clear.
            clusterController.deleteOtherNodes();
        }
    }
}
