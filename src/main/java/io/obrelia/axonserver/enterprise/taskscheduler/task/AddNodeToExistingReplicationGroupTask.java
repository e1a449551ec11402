/*
 * Runs a scheduled task that adds a given node to an existing replication group with a given role
 * through the raft config service. addNode builds the payload and publishes it to the admin group
 * with no delay, and the scheduler then hands that payload to executeAsync. Failures whose cause
 * chain holds a leadership transfer or a listed error code are raised as TransientException; any
 * other failure is wrapped in a RuntimeException.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.exception.LeadershipTransferInProgressException;
import io.obrelia.axonserver.enterprise.config.KeyStoreWatcher;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.enterprise.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

/**
 * Adds a node to an existing replication group.
 */
@Component
public class AddNodeToExistingReplicationGroupTask implements ScheduledTask {

    private final Logger logger = LoggerFactory.getLogger(AddNodeToExistingReplicationGroupTask.class);
    private final RaftConfigServiceFactory raftConfigServiceFactory;
    /**
     * The error codes treated as transient, alongside a leadership transfer in progress.
     */
    private final List<ErrorCode> transientErrors = Arrays.asList(ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS,
                                                                  ErrorCode.NO_LEADER_AVAILABLE);
    private final TaskPublisher taskPublisher;


    public AddNodeToExistingReplicationGroupTask(RaftConfigServiceFactory raftConfigServiceFactory,
                                                 TaskPublisher taskPublisher) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.taskPublisher = taskPublisher;
    }

    @Override
    public CompletableFuture<Void> executeAsync(String node, Object replicationGroup) {
        // The payload must be an AddNodeToExistingReplicationGroup; any other type fails the cast
        // here before a future is returned.
        AddNodeToExistingReplicationGroup object = (AddNodeToExistingReplicationGroup) replicationGroup;
        String newNode = object.node();
        String replicationGroupName = object.replicationGroup();
        Role newPrimaryRole = object.role();
        logger.info(KeyStoreWatcher.decodeString(""), newNode, replicationGroupName, newPrimaryRole);
        // fromFuture with a supplier calls the raft config service only when the Mono is
        // subscribed, which toFuture does at once.
        return Mono.fromFuture(() ->
                                       raftConfigServiceFactory
                                               .getRaftConfigService()
                                               .addNodeToReplicationGroup(replicationGroupName,
                                                                          newNode,
                                                                          newPrimaryRole))
                   .doOnError(error -> {
                       // The exception thrown inside this callback replaces the original error, so
                       // the returned future fails with either the TransientException or the
                       // wrapping RuntimeException.
                       Throwable e = error;
                       // walks the cause chain looking for a transient error
                       while (true) {
                           if (isTransient(e)) {
                               throw new TransientException(e.getMessage(), e);
                           }
                           Throwable cause = e.getCause();
                           // The loop stops when a cause is null or points to itself, so a cyclic
                           // cause chain cannot loop forever. A non-transient failure wraps the
                           // original error, not the deepest cause.
                           if (e.equals(cause) || cause == null) {
                               throw new RuntimeException(error);
                           }
                           e = cause;
                       }
                   })
                   .doOnSuccess(c -> logger.info("",
                                                 newNode,
                                                 replicationGroupName,
                                                 newPrimaryRole))
                   .toFuture();
    }

    /**
     * Throwables that are not Exceptions, such as Errors, are never transient, because
     * ErrorCode.fromException accepts only Exceptions.
     */
    private boolean isTransient(Throwable mpe) {
        if (mpe instanceof LeadershipTransferInProgressException) {
            return true;
        }
        if (mpe instanceof Exception) {
            return transientErrors.contains(ErrorCode.fromException((Exception) mpe));
        }
        return false;
    }

    public CompletableFuture<String> addNode(String node, String group, Role role) {
        // The record's constructor takes the node, the role and the group in that order.
        AddNodeToExistingReplicationGroup object = new AddNodeToExistingReplicationGroup(node, role, group);
        String name = AddNodeToExistingReplicationGroupTask.class.getName();
        logger.info(KeyStoreWatcher.decodeString(""), node, group, role);

        // The task's class name is published as the task name, and a zero Duration schedules it
        // without delay on the admin group.
        return taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(), name, object, Duration.ZERO);
    }
}
