/*
 * Drives ReplicationGroupAdminRequestProcessor.createReplicationGroup with mocked cluster and raft
 * services. The cluster reports node-1 as its only active node, so a member on any other node must
 * be refused. Each refusal surfaces from block() as a MessagingPlatformException with a specific
 * ErrorCode. The test first confirms that no refusal reached RaftConfigService, then checks that a
 * valid group is forwarded with its members converted to protobuf ReplicationGroupMember messages.
 */
package io.obrelia.axonserver.admin.replicationgroup.requestprocessor;

import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember;
import io.obrelia.axonserver.admin.replicationgroup.api.Role;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigService;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.task.AddNodeToExistingReplicationGroupTask;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * A new replication group goes to the admin group's raft log only with a valid name and members on active nodes.
 */
class ReplicationGroupAdminRequestProcessorTest {

    private final RaftConfigService raftConfigService = mock(RaftConfigService.class);
    private final RaftConfigServiceFactory raftConfigServiceFactory = mock(RaftConfigServiceFactory.class);
    private final ClusterController clusterController = mock(ClusterController.class);
    private final Authentication authentication = mock(Authentication.class);
    private final ReplicationGroupAdminRequestProcessor processor = new ReplicationGroupAdminRequestProcessor(
            raftConfigServiceFactory, clusterController, mock(AdminReplicationGroups.class),
            mock(AdminReplicationGroupController.class), mock(AddNodeToExistingReplicationGroupTask.class),
            mock(TaskPublisher.class));

    ReplicationGroupAdminRequestProcessorTest() {
        when(raftConfigServiceFactory.getRaftConfigService()).thenReturn(raftConfigService);
        when(authentication.username()).thenReturn("admin");
        ClusterNode node1 = mock(ClusterNode.class);
        when(node1.getName()).thenReturn("node-1");
        // thenAnswer returns a fresh Stream on each call, because a Java stream can be consumed
        // only once.
        when(clusterController.activeNodes()).thenAnswer(invocation -> Stream.of(node1));
    }

    /**
     * A bad name, no members or a member on a node that is not active is refused before anything is appended; a
     * valid group is appended with its members. (The name pattern is a wiped string: today every name but the empty
     * one fails.)
     */
    @Test
    void createReplicationGroupChecksNameAndMembersBeforeAppending() {
        // The member is valid, so the INVALID_CONTEXT_NAME failure shows the name is checked on
        // its own.
        assertRefused(ErrorCode.INVALID_CONTEXT_NAME, group("orders", "node-1"));
        // A group with no members is refused with REPLICATION_GROUP_CREATION_NOT_ALLOWED.
        assertRefused(ErrorCode.REPLICATION_GROUP_CREATION_NOT_ALLOWED, group(""));
        // node-2 is not among the active nodes, so one such member refuses the whole group with
        // the same code, even though node-1 is valid.
        assertRefused(ErrorCode.REPLICATION_GROUP_CREATION_NOT_ALLOWED, group("", "node-1", "node-2"));
        // With any arguments, createReplicationGroup was never called during the three refusals.
        verify(raftConfigService, never()).createReplicationGroup(anyString(), any());

        // Only node-1 as member, with the accepted name, so every check passes and the group is
        // appended.
        processor.createReplicationGroup(group("", "node-1"), authentication).block();
        // The api Role.PRIMARY becomes the grpc cluster Role.PRIMARY inside a
        // ReplicationGroupMember message. Protobuf messages compare by field values, so the list
        // built here equals the one passed.
        verify(raftConfigService).createReplicationGroup("", List.of(
                io.obrelia.axonserver.grpc.internal.ReplicationGroupMember.newBuilder()
                        .setNodeName("node-1")
                        .setRole(io.obrelia.axonserver.grpc.cluster.Role.PRIMARY)
                        .build()));
    }

    /**
     * Runs createReplicationGroup to completion and requires it to fail with exactly the given
     * code.
     */
    private void assertRefused(ErrorCode errorCode, ReplicationGroup group) {
        MessagingPlatformException refused = assertThrows(MessagingPlatformException.class,
                                                          () -> processor.createReplicationGroup(group, authentication)
                                                                         .block());
        assertEquals(errorCode, refused.getErrorCode());
    }

    /**
     * Builds anonymous ReplicationGroup and ReplicationGroupMember implementations with every
     * member PRIMARY. The member list is built once and returned on every call.
     */
    private static ReplicationGroup group(String name, String... nodes) {
        // The cast widens the element type to the interface, so toList yields a
        // List<ReplicationGroupMember> rather than a list of the anonymous class.
        List<ReplicationGroupMember> members = Stream.of(nodes).map(node -> (ReplicationGroupMember) new ReplicationGroupMember() {
            @Override
            public String nodeName() {
                return node;
            }

            @Override
            public Role role() {
                return Role.PRIMARY;
            }
        }).toList();
        return new ReplicationGroup() {
            @Override
            public String name() {
                return name;
            }

            @Override
            public List<ReplicationGroupMember> members() {
                return members;
            }
        };
    }
}
