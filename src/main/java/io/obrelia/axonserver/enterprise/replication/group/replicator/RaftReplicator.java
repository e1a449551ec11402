/*
 * Replicates a serialized entry by looking up the raft group service for the fixed group id on
 * each call and appending the entry's type and raw bytes to that group's log, returning the
 * service's asynchronous append result.
 */
package io.obrelia.axonserver.enterprise.replication.group.replicator;

import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;

import java.util.concurrent.CompletableFuture;

/**
 * Implementation of {@link Replicator} that appends entries through the raft group service of the given group.
 */
public class RaftReplicator implements Replicator {

    private final RaftGroupServiceFactory serviceFactory;
    private final String groupId;

    public RaftReplicator(String groupId, RaftGroupServiceFactory serviceFactory) {
        this.groupId = groupId;
        this.serviceFactory = serviceFactory;
    }


    @Override
    public CompletableFuture<AppendEntryResponse> replicateFuture(SerializedObject serializedEntry) {
        // The service is resolved from the factory on every call instead of being held in a field.
        // The same groupId is used both to pick the service and as the target of appendEntry.
        return serviceFactory.getRaftGroupService(groupId)
                .appendEntry(groupId, serializedEntry.getType(), serializedEntry.getData().toByteArray());
    }


}
