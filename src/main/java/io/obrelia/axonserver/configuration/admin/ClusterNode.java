/*
 * Describes a cluster node's addresses, ports, name, tags, version and replication-group
 * memberships, and derives from them the context names, group names, a protobuf NodeInfo and the
 * admin flag. Every mutator defaults to throwing UnsupportedOperationException, so an
 * implementation that overrides only the getters is read-only. The derived defaults all start from
 * getReplicationGroups(). isAdmin() depends on getReplicatorGroupNames(), and toNodeInfo() reads
 * the node's own getters.
 */
package io.obrelia.axonserver.configuration.admin;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public interface ClusterNode {

    String getHostName();

    /**
     * Implementations that allow changes must override this and each other setter; otherwise any
     * write fails at runtime.
     */
    default void setHostName(String hostName) {
        throw new UnsupportedOperationException();
    }

    Integer getGrpcPort();

    default void setGrpcPort(Integer grpcPort) {
        throw new UnsupportedOperationException();
    }

    Integer getHttpPort();

    default void setHttpPort(Integer httpPort) {
        throw new UnsupportedOperationException();
    }

    Integer getGrpcInternalPort();

    default void setGrpcInternalPort(Integer grpcInternalPort) {
        throw new UnsupportedOperationException();
    }

    String getInternalHostName();

    default void setInternalHostName(String internalHostName) {
        throw new UnsupportedOperationException();
    }


    String getName();

    default void setName(String name) {
        throw new UnsupportedOperationException();
    }


    Map<String, String> getTags();

    default void setTags(Map<String, String> tags) {
        throw new UnsupportedOperationException();
    }

    Collection<AdminReplicationGroupMember> getReplicationGroups();

    /**
     * Joining a group needs the node's label and Raft role within that group. Like removal, it
     * throws unless an implementation overrides it.
     */
    default void addReplicationGroup(AdminReplicationGroup replicationGroup, String clusterNodeLabel, Role role) {
        throw new UnsupportedOperationException();
    }

    default void removeReplicationGroup(AdminReplicationGroup replicationGroup) {
        throw new UnsupportedOperationException();
    }

    Integer getVersion();

    default void setVersion(Integer version) {
        throw new UnsupportedOperationException();
    }

    /**
     * Each membership is followed to its group and then to every context of that group. Collecting
     * into a set drops repeats, so groups A{x,y} and B{y} give {x,y}, in no guaranteed order.
     */
    default Collection<String> getContextNames() {
        return  getReplicationGroups().stream().map(AdminReplicationGroupMember::getReplicationGroup)
                                      .flatMap(rg -> rg.getContexts().stream().map(AdminContext::getName))
                                      .collect(Collectors.toSet());
    }

    /**
     * One name per group this node belongs to, with duplicates removed. isAdmin checks this set
     * for the admin group's name.
     */
    default Collection<String> getReplicatorGroupNames() {
        return  getReplicationGroups().stream().map(AdminReplicationGroupMember::getReplicationGroup)
                                      .map(AdminReplicationGroup::getName)
                                      .collect(Collectors.toSet());
    }

    /**
     * Protobuf setters reject null, so missing ports become -1, missing host names an empty
     * string and a missing version 1; the name and tags are passed unguarded and must be non-null.
     */
    default NodeInfo toNodeInfo() {
        return NodeInfo.newBuilder()
                       .setNodeName(getName())
                       .setGrpcInternalPort(Optional.ofNullable(getGrpcInternalPort()).orElse(-1))
                       .setGrpcPort(Optional.ofNullable(getGrpcPort()).orElse(-1))
                       .setHostName(Optional.ofNullable(getHostName()).orElse(""))
                       .setInternalHostName(Optional.ofNullable(getInternalHostName()).orElse(""))
                       .setHttpPort(Optional.ofNullable(getHttpPort()).orElse(-1))
                       .putAllTags(getTags())
                       .setVersion(Optional.ofNullable(getVersion()).orElse(1))
                       .build();
    }

    /**
     * True only when this node is a member of the replication group named by
     * RaftAdminGroup.getAdmin().
     */
    default boolean isAdmin() {
        return getReplicatorGroupNames().contains(RaftAdminGroup.getAdmin());
    }
}
