/*
 * Converts a ClusterNode admin record into the NodeInfo gRPC message, copying its names and ports
 * and turning each of its replication group memberships into a ContextRole through a pluggable
 * mapping. The public constructor uses ContextRoleMapping as that mapping.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.internal.ContextRoleMapping;
import io.obrelia.axonserver.grpc.internal.ContextRole;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import java.util.function.Function;

public class NodeInfoMapping implements Function<ClusterNode, NodeInfo> {

    private final Function<AdminReplicationGroupMember,ContextRole> contextRoleMapping;

    /**
     * Package-private, so only code in this package can supply a different member-to-role mapping.
     */
    NodeInfoMapping(Function<AdminReplicationGroupMember, ContextRole> contextRoleMapping) {
        this.contextRoleMapping = contextRoleMapping;
    }

    public NodeInfoMapping() {
        this(new ContextRoleMapping());
    }

    @Override
    public NodeInfo apply( ClusterNode clusterNode) {
        // addAllContexts is given an Iterable lambda that streams getReplicationGroups and maps
        // each member when the builder iterates it; a node with no replication groups gets no
        // contexts.
        return NodeInfo.newBuilder()
                       .setNodeName(clusterNode.getName())
                       .setHostName(clusterNode.getHostName())
                       .setInternalHostName(clusterNode.getInternalHostName())
                       .setGrpcPort(clusterNode.getGrpcPort())
                       .setGrpcInternalPort(clusterNode.getGrpcInternalPort())
                       .setHttpPort(clusterNode.getHttpPort())
                       .addAllContexts(() -> clusterNode.getReplicationGroups()
                                                        .stream()
                                                        .map(contextRoleMapping)
                                                        .iterator())
                       .build();
    }

    public static String unscramble(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
