/*
 * Defines one set of replication group operations with two implementations: LocalRaftGroupService
 * runs them on this node's raft nodes, and RemoteRaftGroupService sends them to another node,
 * whose GrpcRaftGroupService runs them on its own LocalRaftGroupService. Every result is a future.
 */
package io.obrelia.axonserver.enterprise.replication.group;

import com.google.protobuf.Message;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationResponse;
import io.obrelia.axonserver.grpc.internal.ReplicationGroup;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * The operations on replication groups, served by this node for the groups it leads or hosts, or by another node
 * over the internal gRPC connection.
 */
public interface RaftGroupService {

    /**
     * Appends an entry to the log of the group; completes when the entry is committed.
     */
    CompletableFuture<AppendEntryResponse> appendEntry(String groupId, String entryType, byte[] entryData);

    /**
     * Appends a protobuf message to the log of the group, with the message's class name as its type.
     */
    default CompletableFuture<AppendEntryResponse> appendEntry(String groupId, Message entry) {
        // For example, a User message is appended with the User class name as entry type, the same
        // type UserChangesHandler uses for updates.
        return appendEntry(groupId, entry.getClass().getName(), entry.toByteArray());
    }

    /**
     * Describes the stored members of the group, with each node's id as its label.
     */
    CompletableFuture<ReplicationGroupConfiguration> configuration(String groupId);

    /**
     * A rejected change can come back as a completed response that carries a failure, not only as
     * a failed future.
     */
    CompletableFuture<ChangeConfigurationResponse> configurationChange(ChangeConfigurationRequest request);

    /**
     * Stops the group on the node that serves the call and clears its members.
     */
    CompletableFuture<Void> deleteReplicationGroup(String groupId, boolean preserveEventStore);

    /**
     * Only the named node acts, by giving up leadership of the group.
     */
    CompletableFuture<Void> prepareDeleteNodeFromReplicationGroup(String groupId, String node);

    /**
     * Hands the status of each replication group of the node to the consumer.
     */
    CompletableFuture<Void> getStatus(Consumer<ReplicationGroup> statusConsumer);
}
