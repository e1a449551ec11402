/*
 * Checks how a transaction manager backed by a raft node stores event batches. It appends through
 * the node only while the node leads and no failure has been reported, hands out tokens counted
 * per event, and passes stored log entries on to the storage engine. Mocks stand for the node, the
 * engine, the raft controller and the configuration, and setup wires them for context "default".
 */
package io.obrelia.axonserver.localstorage.file.transaction;

import io.obrelia.axonserver.cluster.PreparedEntry;
import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.cluster.replication.InMemoryLogEntryStore;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * Transactions go to the raft log of the context's group only while this node leads it and has not stepped down;
 * the unapplied entries go to the storage engine when it becomes leader.
 */
class RaftTransactionManagerTest {

    /**
     * One node mock is shared by the tests, which set its answers as each of them needs.
     */
    private final RaftNode node = mock(RaftNode.class);
    private final EventStorageEngine engine = mock(EventStorageEngine.class);
    private RaftTransactionManager transactionManager;

    @BeforeEach
    void setUp() {
        // The engine reports context "default", the one context the raft controller answers for.
        when(engine.getType()).thenReturn(new EventTypeContext("default", EventType.EVENT));
        GrpcRaftController raftController = mock(GrpcRaftController.class);
        when(raftController.getRaftNodeForContext("default")).thenReturn(node);
        MessagingPlatformConfiguration configuration = mock(MessagingPlatformConfiguration.class);
        // The maximum transaction size is 1 MiB (1,048,576 bytes), far above the few small events
        // these tests send.
        when(configuration.getMaxTransactionSize()).thenReturn(1024L * 1024);
        transactionManager = new RaftTransactionManager(engine, raftController, configuration);
    }

    @Test
    void theLeaderAppendsTheTransactionAtTheNextToken() {
        PreparedEntry prepared = mock(PreparedEntry.class);
        when(node.isLeader()).thenReturn(true);
        when(node.prepareEntry(anyString(), any())).thenReturn(prepared);
        when(node.appendEntry(anyString(), any(PreparedEntry.class))).thenReturn(CompletableFuture.completedFuture(null));

        // Tokens count events: the first batch of two starts at 0, so the next batch starts at 0 +
        // 2 = 2.
        assertEquals(0L, transactionManager.storeBatch(List.of(event(), event())).block());
        assertEquals(2L, transactionManager.storeBatch(List.of(event())).block());
        // Each batch is one append of the prepared entry under type "EVENT".
        verify(node, times(2)).appendEntry("EVENT", prepared);
    }

    @Test
    void appendsAreRefusedWhenThisNodeDoesNotLeadOrHasSteppedDown() {
        // The node mock does not lead yet, since an unstubbed isLeader answers false.
        assertEquals(ErrorCode.NO_LEADER_AVAILABLE, refusal());

        when(node.isLeader()).thenReturn(true);
        // Once a failure is reported for node2 at 3, even a leading node is refused, and in
        // neither case is an entry prepared.
        transactionManager.failTransaction("node2", 3).block();
        assertEquals(ErrorCode.NO_LEADER_AVAILABLE, refusal());
        verify(node, never()).prepareEntry(anyString(), any());
    }

    @Test
    void entriesStoredOnBecomingLeaderGoToTheStorageEngine() throws Exception {
        List<Event> events = List.of(event(), event());
        // A transaction at token 1 holds the two events as serialized bytes and is stored as a log
        // entry at index 1 of type "EVENT".
        TransactionWithToken transaction = TransactionWithToken.newBuilder().setToken(1).setContext("default")
                                                               .addAllEvents(events.stream().map(Event::toByteString)
                                                                                   .toList())
                                                               .build();
        InMemoryLogEntryStore log = new InMemoryLogEntryStore("default");
        log.appendEntry(List.of(Entry.newBuilder().setIndex(1).setSerializedObject(
                SerializedObject.newBuilder().setType("EVENT").setData(transaction.toByteString())).build()));

        // Storing from index 1 on behalf of node2 must decode the entry and pass the original
        // events to the engine.
        transactionManager.storeEntries("node2", 1, () -> log.createIterator(1)).block();
        verify(engine).store(events);
    }

    private ErrorCode refusal() {
        // Runs one batch, expects the refusal to be thrown as a platform exception, and returns
        // that exception's error code.
        return assertThrows(MessagingPlatformException.class,
                            () -> transactionManager.storeBatch(List.of(event())).block()).getErrorCode();
    }

    private static Event event() {
        return Event.newBuilder().setAggregateIdentifier("order-1").build();
    }
}
