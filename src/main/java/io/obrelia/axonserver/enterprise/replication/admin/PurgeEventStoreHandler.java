package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.grpc.internal.PurgeContext;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

/**
 * Purge the contents of the event store for a context.
 *
 */
@Component
public class PurgeEventStoreHandler {

    private final GrpcRaftController grpcRaftController;
    private final RaftGroupServiceFactory raftGroupServiceFactory;

    /**
     * Appends the purge to the replication group for the context and returns the future of the append.
     *
     * @param context the context to purge
     * @return a future with the response of appending the purge entry to the replication group for the context
     */
    public CompletableFuture<AppendEntryResponse> purgeEvents(String context) {
        String replicationGroup = grpcRaftController.getRaftNodeForContext(context).groupId();
        PurgeContext purgeContext = PurgeContext.newBuilder()
                                                .setContext(context)
                                                .build();

        return raftGroupServiceFactory
                .getRaftGroupService(replicationGroup)
                .appendEntry(replicationGroup, purgeContext);
    }

    public PurgeEventStoreHandler(GrpcRaftController grpcRaftController,
                                  RaftGroupServiceFactory raftGroupServiceFactory) {
        this.grpcRaftController = grpcRaftController;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
    }
}
