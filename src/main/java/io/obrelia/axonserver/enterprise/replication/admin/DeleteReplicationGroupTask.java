/*
 * Runs one scheduled replication group deletion. It casts the payload to
 * DeleteReplicationGroupPayload, gets the raft group service for the named node, and asks it to
 * delete the group, preserving event storage according to the flag. A gRPC UNAVAILABLE failure
 * becomes a TransientException and any other failure is wrapped in a RuntimeException, so the
 * scheduler can tell an unreachable node apart from other errors.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.grpc.Status;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class DeleteReplicationGroupTask implements ScheduledTask {

    private final RaftGroupServiceFactory raftGroupServiceFactory;

    public DeleteReplicationGroupTask(RaftGroupServiceFactory raftGroupServiceFactory) {
        this.raftGroupServiceFactory = raftGroupServiceFactory;
    }

    @Override
    public CompletableFuture<Void> executeAsync(String taskId, Object payload) {
        // Any other payload type throws ClassCastException synchronously instead of failing the
        // returned future.
        DeleteReplicationGroupPayload deletePayload = (DeleteReplicationGroupPayload) payload;
        return raftGroupServiceFactory.getRaftGroupServiceForNode(deletePayload.getNodeName())
                                      .deleteReplicationGroup(deletePayload.getReplicationGroupName(),
                                                              deletePayload.isPreserveEventStore())
                                      .exceptionally(t -> {
                                          // Status.fromThrowable searches the cause chain and
                                          // returns UNKNOWN when no gRPC status is found, so
                                          // non-gRPC errors take the RuntimeException path.
                                          if (Status.fromThrowable(t).getCode().equals(Status.UNAVAILABLE.getCode())) {
                                              throw new TransientException(t.getMessage(), t);
                                          }
                                          throw new RuntimeException(t);
                                      });
    }
}
