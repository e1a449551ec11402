/*
 * Wires a ReplicatingSnapshotStoreService to per-context RocksDB snapshot stores in a temporary
 * folder, to an updates tracker, and to a Replicator that hands each entry straight to the
 * consumer registered for its type, together with the next log index. Setup announces the DCB
 * context orders by capturing the context-registered listeners that the service placed on a mocked
 * registration and calling them. One test goes through DcbEventDispatcher and checks what is
 * stored, tracked and deleted. The other drives the same service through the gRPC controller on an
 * in-process channel.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.enterprise.cluster.manager.InitOptions;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.dcb.AddSnapshotRequest;
import io.obrelia.axonserver.grpc.event.dcb.DcbSnapshotStoreGrpc;
import io.obrelia.axonserver.grpc.event.dcb.DeleteSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetLastSnapshotRequest;
import io.obrelia.axonserver.grpc.event.dcb.Snapshot;
import io.obrelia.axonserver.transport.grpc.SnapshotStoreGrpcController;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import com.google.protobuf.ByteString;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.message.event.DcbEventDispatcher;
import io.obrelia.axonserver.snapshotstore.rocksdb.RocksDBSnapshotStoreFactory;

import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;
import org.reactivestreams.Publisher;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * Snapshots of a DCB context as SnapshotStoreConfiguration joins them: the dispatcher adds an aggregate's snapshot
 * through the replication log (here applied at once, in order), the store keeps it and the updates tracker records
 * the add and a later delete with their log index; the DCB snapshot gRPC service adds, reads and deletes one.
 */
class ReplicatingSnapshotStoreServiceTest {

    @TempDir
    Path folder;
    /**
     * Rebuilt before each test by registerContext; close undoes the orders context in tracker and
     * stores after each test.
     */
    private MultiContextSnapshotStoreService stores;
    private ContextAwareSnapshotUpdatesTracker tracker;
    private ReplicatingSnapshotStoreService service;

    @BeforeEach
    void registerContext() {
        ContextRegistration registration = mock(ContextRegistration.class);
        // Each context gets its own RocksDB store in a subfolder named after the context.
        stores = new MultiContextSnapshotStoreService(registration, context -> RocksDBSnapshotStoreFactory
                .createSnapshotStore(folder.resolve(context).toString(), context));
        EmbeddedDBPropertiesProvider properties = mock(EmbeddedDBPropertiesProvider.class);
        // Only the orders path is stubbed; for any other context the mock returns null.
        when(properties.snapshotsBasePath("orders")).thenReturn(folder.resolve("orders").toString());
        tracker = new ContextAwareSnapshotUpdatesTracker(properties);
        // The service receives consumers::put as its way to register a consumer per entry type,
        // and the Replicator below looks that consumer up by the entry's type.
        Map<String, BiFunction<Long, byte[], Publisher<ApplyMilestone>>> consumers = new HashMap<>();
        // Gives each replicated entry the next index starting at 1, so the add is applied at index
        // 1 and the delete at index 2, as the tracker assertions expect.
        AtomicLong logIndex = new AtomicLong();
        // Runs the consumer with the new index and the entry bytes, waits for all its milestones,
        // then completes with a default AppendEntryResponse. If no consumer is registered for a
        // type, get returns null and the apply call throws.
        Replicator log = entry -> Flux.from(consumers.get(entry.getType())
                                                     .apply(logIndex.incrementAndGet(), entry.getData().toByteArray()))
                                      .then(Mono.just(AppendEntryResponse.getDefaultInstance()))
                                      .toFuture();
        service = new ReplicatingSnapshotStoreService(consumers::put, new SnapshotTransactionReplicationConverter(),
                                                      stores, context -> Mono.just(log), tracker, registration);

        // Captures every listener the service registered on the mocked registration, possibly more
        // than one, and invokes each with orders as a DCB context in the PRIMARY role. This is the
        // only place the orders context is announced to the service.
        @SuppressWarnings("unchecked")
        ArgumentCaptor<BiConsumer<Context, InitOptions>> registered = ArgumentCaptor.forClass(BiConsumer.class);
        verify(registration, atLeastOnce()).onContextRegistered(registered.capture());
        Context orders = mock(Context.class);
        when(orders.getName()).thenReturn("orders");
        when(orders.isDcbContext()).thenReturn(true);
        registered.getAllValues().forEach(listener -> listener.accept(orders, new InitOptions(false, 0, 0, Role.PRIMARY)));
    }

    @AfterEach
    void close() {
        // Undoes the orders registration in both tracker and stores after each test.
        tracker.close("orders");
        stores.purgeContext("orders");
    }

    @Test
    void snapshotAddedThroughTheLogIsReadAndTrackedAndDeleted() throws Exception {
        // The event store service is a mock; only snapshot calls are exercised, and they go to the
        // replicating service.
        DcbEventDispatcher dispatcher = new DcbEventDispatcher(mock(EventStoreService.class), service);
        // Adds a snapshot of order-1 at aggregate sequence 3. block waits for the replication
        // round trip, which the Replicator above completes as it applies the entry.
        dispatcher.appendSnapshot("orders",
                                  Event.newBuilder().setAggregateIdentifier("order-1").setAggregateSequenceNumber(3)
                                       .setPayload(SerializedObject.newBuilder().setType("OrderState"))
                                       .build(),
                                  new UsernamePasswordAuthenticationToken("user", null))
                  .block(Duration.ofSeconds(10));

        // Asks for at most one snapshot of order-1 with a sequence up to 100, and the one at 3
        // falls in that range.
        List<SerializedEvent> snapshots = dispatcher.aggregateSnapshots(
                "orders", null, GetAggregateSnapshotsRequest.newBuilder().setAggregateId("order-1")
                                                            .setMaxSequence(100).setMaxResults(1).build())
                                                    .collectList().block(Duration.ofSeconds(10));
        assertEquals(1, snapshots.size());
        assertEquals(3, snapshots.getFirst().getAggregateSequenceNumber());
        assertEquals("OrderState", snapshots.getFirst().getPayloadType());

        // The service derives the store key itself, so the test reads it from the store's first
        // entry; the try-with-resources closes the entry iteration.
        byte[] key;
        try (var entries = stores.entries("orders")) {
            key = entries.next().key();
        }
        // Deleting up to sequence 4 covers the snapshot at 3, so listing from 0 to 100 comes back
        // empty.
        service.delete("orders", key, 4).get(10, TimeUnit.SECONDS);
        assertTrue(stores.list("orders", key, 0, 100).collectList().block(Duration.ofSeconds(10)).isEmpty());

        // Reads all updates from index 0: the add at log index 1 with sequence 3, then the delete
        // at index 2 with toSequence 4. lastUpdate reports 2 as the highest index recorded.
        List<SnapshotUpdatesStore.SnapshotUpdate> updates = tracker.snapshotUpdateStream("orders", 0)
                                                                   .collectList().block(Duration.ofSeconds(10));
        assertEquals(List.of(1L, 2L), updates.stream().map(SnapshotUpdatesStore.SnapshotUpdate::replicationIndex).toList());
        assertTrue(updates.get(0).isAdd());
        assertEquals(3, updates.get(0).sequence());
        assertEquals(4, updates.get(1).toSequence());
        assertEquals(2, tracker.lastUpdate("orders"));
    }

    @Test
    void dcbSnapshotAddedReadAndDeletedOverGrpc() throws Exception {
        // A freshly generated in-process name keeps this server apart from any other in the JVM.
        String name = InProcessServerBuilder.generateName();
        // The controller resolves every call to the orders context and gets an executor that runs
        // work on the calling thread through Runnable::run.
        Server server = InProcessServerBuilder.forName(name)
                                              .addService(new SnapshotStoreGrpcController(() -> "orders", service,
                                                                                          () -> Runnable::run))
                                              .build().start();
        ManagedChannel channel = InProcessChannelBuilder.forName(name).build();
        try {
            DcbSnapshotStoreGrpc.DcbSnapshotStoreBlockingStub stub = DcbSnapshotStoreGrpc.newBlockingStub(channel);
            ByteString key = ByteString.copyFromUtf8("order-1");
            // Adds sequence 5 under key order-1 and reads it back as the last snapshot.
            stub.add(AddSnapshotRequest.newBuilder().setKey(key).setSequence(5)
                                       .setSnapshot(Snapshot.newBuilder().setName("OrderState")).build());
            assertEquals("OrderState", stub.getLast(GetLastSnapshotRequest.newBuilder().setKey(key).build())
                                           .getSnapshot().getName());

            // Deleting up to sequence 6 covers 5, so getLast finds nothing and answers with a
            // NOT_FOUND status, which the blocking stub throws as StatusRuntimeException.
            stub.delete(DeleteSnapshotsRequest.newBuilder().setKey(key).setToSequence(6).build());
            StatusRuntimeException none = assertThrows(StatusRuntimeException.class, () -> stub.getLast(
                    GetLastSnapshotRequest.newBuilder().setKey(key).build()));
            assertEquals(Status.Code.NOT_FOUND, none.getStatus().getCode());
        } finally {
            // Shut down in finally so that a failing assertion does not leave the in-process
            // server running.
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
