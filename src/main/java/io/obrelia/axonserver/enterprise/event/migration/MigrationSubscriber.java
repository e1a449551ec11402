/*
 * Consumes the migrated events from EventStoreMigrator's replay, reports progress and completes
 * the future the replay waits on. It keeps about ten requests outstanding and counts processed
 * events to decide when to call the position consumer. It remembers the last position seen, and on
 * completion reports and returns that position. A stream error or a failing consumer completes the
 * future exceptionally instead.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.localstorage.file.sks.RocksDBIndexEntry;
import io.obrelia.axonserver.rest.NodeAndRole;

import jakarta.annotation.Nonnull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongConsumer;

import org.reactivestreams.Subscription;

import reactor.core.publisher.BaseSubscriber;

class MigrationSubscriber extends BaseSubscriber<EventStoreMigrator.MigratedEvent> {

    private final String contextName;
    private final CompletableFuture<Long> completionFuture;
    private final LongConsumer positionConsumer;
    /**
     * Seeded with the position before the first event, so an empty stream still completes with a
     * position.
     */
    private final AtomicLong lastPosition;
    private final AtomicLong processedCount;

    public MigrationSubscriber(String contextName,
                               long firstSequence,
                               LongConsumer positionConsumer,
                               CompletableFuture<Long> completionFuture) {
        this.contextName = contextName;
        this.positionConsumer = positionConsumer;
        this.completionFuture = completionFuture;
        lastPosition = new AtomicLong(firstSequence);
        processedCount = new AtomicLong();
    }


    @Override
    protected void hookOnSubscribe(Subscription subscription) {
        // Initial demand of 10; each handled event requests one more, keeping up to ten events in
        // flight.
        subscription.request(10);
    }

    @Override
    public void hookOnNext(EventStoreMigrator.MigratedEvent migratedEvent) {
        EventStoreMigrator.logger.trace(RocksDBIndexEntry.decode(""),
                     contextName,
                     migratedEvent.event.getMessageIdentifier(),
                     migratedEvent.position);
        // The counter resets to 0 only on a transaction's last event once batchSize is reached.
        // Example: after 10000 counted events, the next event that ends a transaction resets it
        // and its position is reported.
        long count = processedCount
                .updateAndGet(l -> {
                    if (migratedEvent.last && l >= EventStoreMigrator.batchSize) {
                        return 0;
                    }

                    return l + 1;
                });
        // If the position consumer throws, the future fails and upstream is cancelled, so no
        // further events arrive.
        try {
            if (count == 0) {
                EventStoreMigrator.logger.info(NodeAndRole.decode(""),
                            contextName,
                            migratedEvent.position);
                positionConsumer.accept(migratedEvent.position);
            }
            // Set after the consumer call, so the final result is the last event handled without
            // failure.
            lastPosition.set(migratedEvent.position);
            upstream().request(1);
        } catch (RuntimeException ex) {
            completionFuture.completeExceptionally(ex);
            upstream().cancel();
        }
    }

    @Override
    protected void hookOnError(@Nonnull Throwable e) {
        EventStoreMigrator.logger.error(NodeAndRole.decode(""),
                     contextName,
                     e.getMessage(),
                     e);
        completionFuture.completeExceptionally(e);
    }

    @Override
    protected void hookOnComplete() {
        EventStoreMigrator.logger.info(RocksDBIndexEntry.decode(""),
                    contextName,
                    lastPosition.get());
        positionConsumer.accept(lastPosition.get());
        completionFuture.complete(lastPosition.get());
    }
}
