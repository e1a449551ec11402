/*
 * Schedules and runs adding a node, with a role, to a replication group that already exists.
 * addNode publishes a payload holding node, role and group as a task for the admin group;
 * executeAsync later receives that payload and asks the Raft config service to add the node. A
 * failure is sorted by walking its cause chain: a retryable cause becomes a TransientException,
 * anything else a RuntimeException wrapping the original error.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.exception.LeadershipTransferInProgressException;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.AdminProcessorLoadBalancingService;
import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TaskPayloadSerializer;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class AddNodeToExistingReplicationGroupTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final TaskPayloadSerializer serializer;
    private final Logger logger = LoggerFactory.getLogger(AddNodeToExistingReplicationGroupTask.class);
    private final TaskPublisher taskPublisher;
    /**
     * Error codes that mark a failure as temporary; isRetryable compares them with the code
     * ErrorCode.fromException derives from each exception in the chain.
     */
    private final List<ErrorCode> retryableErrorCodes = Arrays.asList(ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS,
                                                                      ErrorCode.NO_LEADER_AVAILABLE);

    public AddNodeToExistingReplicationGroupTask(RaftConfigServiceFactory raftConfigServiceFactory,
                                                 TaskPublisher taskPublisher,
                                                 TaskPayloadSerializer serializer) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.taskPublisher = taskPublisher;
        this.serializer = serializer;
    }


    @Override
    public CompletableFuture<Void> executeAsync(String taskId, Object payload) {
        // The cast is unguarded, so a payload of another type throws ClassCastException from
        // executeAsync itself instead of failing the returned future.
        AddNodeToExistingReplicationGroup addNodeToExistingReplicationGroup = (AddNodeToExistingReplicationGroup) payload;
        String node = addNodeToExistingReplicationGroup.node();

        String replicationGroup = addNodeToExistingReplicationGroup.replicationGroup();
        Role role = addNodeToExistingReplicationGroup.role();
        logger.info(AdminProcessorLoadBalancingService.F(""), node, replicationGroup, role);

        // Because fromFuture takes a supplier, the service call is made only on subscription,
        // which toFuture starts at once.
        return Mono
                .fromFuture(() -> raftConfigServiceFactory.getRaftConfigService().addNodeToReplicationGroup(replicationGroup,
                                                                                                            node,
                                                                                                            role))
                .doOnError(error -> {
                    // Throwing from this callback replaces the original error as the failure of
                    // the returned future. Example: a RuntimeException caused by a
                    // LeadershipTransferInProgressException is not retryable itself, so the loop
                    // steps to its cause and throws a TransientException carrying it.
                    Throwable cause = error;
                    while (true) {
                        if (isRetryable(cause)) {
                            throw new TransientException(cause.getMessage(), cause);
                        }
                        Throwable nextCause = cause.getCause();
                        // A null cause ends the chain, and a self-referencing cause would
                        // otherwise loop forever; either way the whole original error, not the
                        // last cause, is wrapped.
                        if (cause.equals(nextCause) || nextCause == null) {
                            throw new RuntimeException(error);
                        }
                        cause = nextCause;
                    }
                })
                .doOnSuccess(v -> logger.info(AdminProcessorLoadBalancingService.F(""),
                                              node,
                                              replicationGroup,
                                              role))
                .toFuture();
    }

    /**
     * A LeadershipTransferInProgressException is always retryable, other exceptions only when
     * their code is in retryableErrorCodes, and a Throwable that is not an Exception never is.
     */
    private boolean isRetryable(Throwable ex) {
        if (ex instanceof LeadershipTransferInProgressException) {
            return true;
        } else if (ex instanceof Exception) {

            ErrorCode errorCode = ErrorCode.fromException((Exception) ex);
            return retryableErrorCodes.contains(errorCode);
        }
        return false;
    }

    @Override
    public String description(Task task) {
        // The stored task holds the payload in serialized form, so it is deserialized here rather
        // than cast as in executeAsync.
        AddNodeToExistingReplicationGroup addNodeToExistingReplicationGroup = serializer.deserialize(task.getPayload());
        return String.format(RaftGroupServiceFactory.F(""),
                             addNodeToExistingReplicationGroup.node(),
                             addNodeToExistingReplicationGroup.replicationGroup());
    }

    @Override
    public String name() {
        return AdminProcessorLoadBalancingService.F("");
    }

    public CompletableFuture<String> addNode(String node, String context, Role role) {
        AddNodeToExistingReplicationGroup addNodeToExistingReplicationGroup = new AddNodeToExistingReplicationGroup(
                node,
                role,
                context);
        String taskId = AddNodeToExistingReplicationGroupTask.class.getName();
        logger.info(RaftGroupServiceFactory.F(""), node, context, role);
        // The task goes to the admin group under this class's name with zero delay.
        return taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                                                  taskId,
                                                  addNodeToExistingReplicationGroup,
                                                  Duration.ZERO);
    }
}
