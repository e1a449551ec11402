/*
 * Read-only view of a cluster configuration that holds two repeated lists: replication group
 * configurations and replication group contexts. Each list can be read whole, by index, by count,
 * or as OrBuilder views, so code can read a message or a builder in the same way.
 */
package io.obrelia.axonserver.grpc.internal;

public interface ClusterConfigurationOrBuilder extends
                                                      // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.ClusterConfiguration)
                                                      com.google.protobuf.MessageOrBuilder {

    java.util.List<io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration>
    getReplicationGroupsList();

    /**
     * The index must run from 0 to getReplicationGroupsCount() minus 1. An empty list has a count
     * of 0 and no valid index.
     */
    io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration getReplicationGroups(int index);

    int getReplicationGroupsCount();

    java.util.List<? extends io.obrelia.axonserver.grpc.internal.ReplicationGroupConfigurationOrBuilder>
    getReplicationGroupsOrBuilderList();

    io.obrelia.axonserver.grpc.internal.ReplicationGroupConfigurationOrBuilder getReplicationGroupsOrBuilder(
            int index);

    java.util.List<io.obrelia.axonserver.grpc.internal.ReplicationGroupContext>
    getContextsList();

    /**
     * The same index range applies here, bounded by getContextsCount().
     */
    io.obrelia.axonserver.grpc.internal.ReplicationGroupContext getContexts(int index);

    int getContextsCount();

    java.util.List<? extends io.obrelia.axonserver.grpc.internal.ReplicationGroupContextOrBuilder>
    getContextsOrBuilderList();

    io.obrelia.axonserver.grpc.internal.ReplicationGroupContextOrBuilder getContextsOrBuilder(
            int index);
}
