/*
 * Checks that AllNodesSupportTransformation allows a transformation of a context only when the
 * member nodes of its replication group serve the internal transformation service. Each member is
 * reached through an in-process channel named after the node, with contexts, group members and the
 * cluster controller mocked. node-1, the local node, has no server at all, node-2 serves the
 * service and node-3 lacks it.
 */
package io.obrelia.axonserver.enterprise;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalTransformationService;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.TransformationNotAllowedException;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * A transformation is allowed only when the other nodes of the context's replication group serve the internal
 * transformation service: a node whose internal server lacks it refuses the transformation.
 */
class AllNodesSupportTransformationTest {

    /**
     * Fields, so both servers start for each test and the AfterEach method stops them.
     */
    private final Server node2 = server("node-2", true);
    private final Server node3 = server("node-3", false);

    @AfterEach
    void stop() {
        node2.shutdownNow();
        node3.shutdownNow();
    }

    @Test
    void refusedWhileANodeLacksTheTransformationService() {
        // Passes although node-1 has no server, so the local node is not required to answer.
        assertDoesNotThrow(() -> allowed("node-1", "node-2").validate("orders").block(Duration.ofSeconds(10)));
        // Adding node-3, whose server lacks the service, makes validation fail.
        assertThrows(TransformationNotAllowedException.class,
                     () -> allowed("node-1", "node-2", "node-3").validate("orders").block(Duration.ofSeconds(10)));
    }

    private static AllNodesSupportTransformation allowed(String... members) {
        Contexts contexts = mock(Contexts.class);
        Context orders = mock(Context.class);
        when(orders.getReplicationGroupName()).thenReturn("group");
        when(contexts.findById("orders")).thenReturn(Optional.of(orders));
        ReplicationGroupMembers groupMembers = mock(ReplicationGroupMembers.class);
        Set<ReplicationGroupMember> memberSet = new HashSet<>();
        ClusterController clusterController = mock(ClusterController.class);
        for (String name : members) {
            ReplicationGroupMember member = mock(ReplicationGroupMember.class);
            when(member.nodeName()).thenReturn(name);
            memberSet.add(member);
            ClusterNode node = mock(ClusterNode.class);
            when(node.getName()).thenReturn(name);
            when(node.getInternalHostName()).thenReturn(name);
            when(node.getGrpcInternalPort()).thenReturn(8224);
            when(clusterController.getNode(name)).thenReturn(node);
        }
        // getNode was already mocked in the loop, so me is the ClusterNode of the first member
        // given.
        ClusterNode me = clusterController.getNode(members[0]);
        when(clusterController.getMe()).thenReturn(me);
        when(groupMembers.findByGroupId("group")).thenReturn(memberSet);
        // The channel factory ignores the port and uses the host as the in-process name; since
        // each mocked internal host name equals the node name, a member reaches the server of the
        // same name.
        return new AllNodesSupportTransformation(contexts, groupMembers,
                                                 (host, port) -> InProcessChannelBuilder.forName(host).build(),
                                                 clusterController);
    }

    private static Server server(String name, boolean withTransformations) {
        InProcessServerBuilder builder = InProcessServerBuilder.forName(name);
        if (withTransformations) {
            // The service is added only when asked for, which is what makes node-3 refuse.
            builder.addService(new InternalTransformationService(mock(EventStoreTransformationService.class)));
        }
        try {
            return builder.build().start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
