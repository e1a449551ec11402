/*
 * Wires the clustered transformation service to a fake replicator that, instead of replicating,
 * hands each appended object at once to the consumer whose entry type matches. A request therefore
 * completes only after the mocked local service has been called. A consumer exception becomes a
 * failed future, which is how a refusal inside a consumer reaches the caller's Mono. The
 * ContextMigrations mock is given to the start consumer; Mockito returns an empty Optional from an
 * unstubbed findById, so a context counts as migrating only where a test stubs it.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.configuration.runtime.ContextMigration;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ApplyTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.CancelTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.StartTransformationLogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * Transformation requests go through the raft log: the clustered service appends each request as an entry, and the
 * entry's consumer hands it to the node's local transformation service with the same transformation id and context.
 */
class ClusteredEventStoreTransformationServiceTest {

    private final EventStoreTransformationService local = mock(EventStoreTransformationService.class);
    private final ContextMigrations migrations = mock(ContextMigrations.class);
    private ClusteredEventStoreTransformationService service;

    @BeforeEach
    void setUp() {
        // Without these stubs the local mock would return null instead of a Mono.
        when(local.start(anyString(), anyString(), anyString(), any())).thenReturn(Mono.empty());
        when(local.cancel(anyString(), anyString(), any())).thenReturn(Mono.empty());
        when(local.startApplying(anyString(), anyString(), anyLong(), any())).thenReturn(Mono.empty());
        List<LogEntryConsumer> consumers = List.of(new StartTransformationLogEntryConsumer(local, migrations),
                                                   new CancelTransformationLogEntryConsumer(local),
                                                   new ApplyTransformationLogEntryConsumer(local));
        Replicator log = serializedObject -> {
            Entry entry = Entry.newBuilder().setSerializedObject(serializedObject).build();
            for (LogEntryConsumer consumer : consumers) {
                // Every consumer whose type matches runs on the calling thread, under the fixed
                // group name "group".
                if (consumer.entryType().equals(serializedObject.getType())) {
                    try {
                        consumer.consumeLogEntry("group", entry);
                    } catch (Exception e) {
                        // Returning here skips any remaining consumers, and the caller sees the
                        // exception as a failed append.
                        return CompletableFuture.failedFuture(e);
                    }
                }
            }
            return CompletableFuture.completedFuture(AppendEntryResponse.getDefaultInstance());
        };
        // Every context resolves to this same fake log.
        service = new ClusteredEventStoreTransformationService(local, context -> Mono.just(log));
    }

    @Test
    void startCancelAndApplyReachTheLocalServiceThroughTheLog() {
        var alice = new UsernameAuthentication("alice");
        // Each call is blocked before the next, so the local service sees start, cancel and apply
        // in that order; start takes the id before the context, while cancel and startApplying
        // take the context first.
        service.start("t-1", "orders", "fix a typo", alice).block();
        service.cancel("orders", "t-1", alice).block();
        service.startApplying("orders", "t-1", 7L, alice).block();

        verify(local).start(eq("t-1"), eq("orders"), eq("fix a typo"), any());
        verify(local).cancel(eq("orders"), eq("t-1"), any());
        verify(local).startApplying(eq("orders"), eq("t-1"), eq(7L), any());
    }

    @Test
    void noTransformationStartsOnAContextThatIsBeingMigrated() {
        // A present migration for "orders" is what the start consumer checks before passing the
        // request on.
        when(migrations.findById("orders")).thenReturn(Optional.of(mock(ContextMigration.class)));

        Mono<Void> start = service.start("t-2", "orders", "during migration", new UsernameAuthentication("alice"));

        // The consumer's refusal is rethrown by block, and the local start is never reached.
        assertThrows(NonTransientApplyExecutionException.class, start::block);
        verify(local, never()).start(anyString(), anyString(), anyString(), any());
    }
}
