/*
 * Deletes group g1 through the local raft group service without preserving its data. It checks
 * that the group's one context, orders, is deleted from the mocked contexts store and announced in
 * a ContextDeleted event that does not preserve the event store. It also checks that an empty
 * member list is written for g1. The ReplicationGroupController is real, and a plain list collects
 * the events it publishes.
 */
package io.obrelia.axonserver.enterprise.replication.group;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.cluster.grpc.RaftGroupManager;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * The replication group operations that a node serves itself.
 */
class LocalRaftGroupServiceTest {

    @Test
    void deletingAGroupWithoutPreservingDeletesTheEventStoresOfItsContexts() {
        Context orders = mock(Context.class);
        when(orders.getName()).thenReturn("orders");
        Contexts contexts = mock(Contexts.class);
        when(contexts.findByReplicationGroupName("g1")).thenReturn(List.of(orders));
        when(contexts.findById("orders")).thenReturn(Optional.of(orders));
        List<Object> events = new ArrayList<>();
        // The last constructor argument receives each published event; events::add records them so
        // the test can cast and inspect the first one.
        ReplicationGroupController controller = new ReplicationGroupController(contexts, null, null, null,
                                                                               events::add);
        RaftGroupManager raftGroupManager = mock(RaftGroupManager.class);
        when(raftGroupManager.raftNode("g1")).thenReturn(Optional.empty());
        RaftGroupRepositoryManager repositoryManager = mock(RaftGroupRepositoryManager.class);

        // join blocks on the returned future, so the verifications below run only after the
        // deletion has finished.
        new LocalRaftGroupService(raftGroupManager, repositoryManager, null, controller)
                .deleteReplicationGroup("g1", false).join();

        verify(contexts).deleteById("orders");
        ContextEvents.ContextDeleted deleted = (ContextEvents.ContextDeleted) events.get(0);
        assertEquals(orders, deleted.context());
        assertFalse(deleted.preserveEventStore());
        // The group's membership is written to the repository manager as an empty list.
        verify(repositoryManager).update("g1", List.of());
    }
}
