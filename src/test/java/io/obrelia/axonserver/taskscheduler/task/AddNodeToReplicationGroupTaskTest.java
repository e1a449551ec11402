/*
 * Checks how the task that adds this node to a replication group reports the outcome of the raft
 * configuration call. Setup gives a cluster controller that names this node node1 and a factory
 * that hands out one mocked configuration service. Each test makes the add call fail in a
 * different way and inspects the future the task returns.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigService;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class AddNodeToReplicationGroupTaskTest {

    /**
     * Shared with the factory in setup, so each test stubs the add call on this mock.
     */
    private final RaftConfigService raftConfigService = mock(RaftConfigService.class);
    private AddNodeToReplicationGroupTask task;

    @BeforeEach
    void setUp() {
        ClusterNode me = mock(ClusterNode.class);
        when(me.getHostName()).thenReturn("host1");
        when(me.getGrpcInternalPort()).thenReturn(8224);
        ClusterController clusterController = mock(ClusterController.class);
        when(clusterController.getMe()).thenReturn(me);
        when(clusterController.getName()).thenReturn("node1");
        RaftConfigServiceFactory raftConfigServiceFactory = mock(RaftConfigServiceFactory.class);
        when(raftConfigServiceFactory.getRaftConfigService()).thenReturn(raftConfigService);
        task = new AddNodeToReplicationGroupTask(clusterController, raftConfigServiceFactory);
    }

    @Test
    void failsWhenAddingTheNodeIsRefusedAtOnce() {
        // The service throws at once, before any future exists.
        when(raftConfigService.addNodeToReplicationGroup("group1", "node1", Role.PRIMARY))
                .thenThrow(new MessagingPlatformException(ErrorCode.NO_SUCH_NODE, "node1: node not found"));

        CompletableFuture<Void> result = task.executeAsync("task1", new AddNodeToReplicationGroup("group1", null));

        // The task turns that throw into a failed future instead of letting it escape.
        assertTrue(result.isCompletedExceptionally());
    }

    @Test
    void completesWhenAddingTheNodeFindsTheGroupExists() {
        // Here the returned future fails later, with the group-exists error wrapped in a
        // CompletionException.
        when(raftConfigService.addNodeToReplicationGroup("group1", "node1", Role.PRIMARY))
                .thenReturn(CompletableFuture.failedFuture(new CompletionException(
                        new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_EXISTS, "group1 exists"))));

        CompletableFuture<Void> result = task.executeAsync("task1", new AddNodeToReplicationGroup("group1", null));

        // A group that already exists counts as success: the future is done and has not failed.
        assertTrue(result.isDone() && !result.isCompletedExceptionally());
    }
}
