/*
 * Deletes a context's replication group on one given node; DeleteNodeFromContextTask publishes it
 * as its follow-up. The NodeContext payload names the node, the context and whether the event
 * store is kept, and the deletion runs through that node's RaftGroupService. Any failure of the
 * asynchronous deletion becomes a TransientException, while a node that no longer exists counts as
 * done.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class DeleteContextFromNodeTask implements ScheduledTask {

    private final RaftGroupServiceFactory raftGroupServiceFactory;

    public DeleteContextFromNodeTask(RaftGroupServiceFactory raftGroupServiceFactory) {
        this.raftGroupServiceFactory = raftGroupServiceFactory;
    }

    @Override
    public CompletableFuture<Void> executeAsync(String context, Object payload) {
        NodeContext nodeContext = (NodeContext) payload;

        try {
            return raftGroupServiceFactory.getRaftGroupServiceForNode(nodeContext.getNode())
                                       .deleteReplicationGroup(nodeContext.getContext(), nodeContext.isPreserveEventStore())
                                          .exceptionally(throwable -> {
                                              // Every failure of the deletion future is rethrown
                                              // as TransientException, whatever its cause.
                                              throw new TransientException(throwable.getMessage(), throwable);
                                          });
        } catch (MessagingPlatformException mpe) {
            // A NO_SUCH_NODE error raised synchronously completes the task normally, so deleting
            // from a node that is gone succeeds; any other error code propagates.
            if( ErrorCode.NO_SUCH_NODE.equals(mpe.getErrorCode())) {
                return CompletableFuture.completedFuture(null);
            }
            throw mpe;
        }

    }
}
