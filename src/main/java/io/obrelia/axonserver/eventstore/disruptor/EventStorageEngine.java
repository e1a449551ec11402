/*
 * Contract for an event storage engine: appending events after a given head, reading a single
 * event or batches of positions, streaming transactions, and moving the tail and the immutability
 * marker. It also covers stopping and dropping the store. Backup is optional; the default backup
 * methods throw UnsupportedOperationException unless overridden.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.api.TransactionSubscriber;
import io.obrelia.axonserver.eventstore.api.TransactionSubscription;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public interface EventStorageEngine {
    /**
     * Callback passed to sequencedEvents, receiving events and errors.
     */
    interface SequencedEventConsumer {

        void onNext(SequencedEvent sequencedEvent);

        void onError(Throwable cause);
    }

    TransactionSubscription transactions(TransactionSubscriber consumer, Sequence segment, Sequence defaultPosition);

    @FunctionalInterface
    interface SequencedEventSubscription {
        void request(List<Sequence> positions);
    }

    SequencedEvent sequencedEvent(Sequence position);

    SequencedEventSubscription sequencedEvents(SequencedEventConsumer consumer);

    long size();

    void appendFrom(Sequence previousHead, List<Event> events);
    CompletableFuture<Void> advanceTailTo(Sequence position);

    Sequence head();

    Sequence tail();

    void updateImmutabilityMarker(Sequence immutableMarker);

    CompletableFuture<Void> stop();

    CompletableFuture<Void> drop();

    /**
     * Callers must be ready for UnsupportedOperationException on engines that do not override
     * this.
     */
    default void backupTo(Path targetPath) throws IOException {
        throw new UnsupportedOperationException();
    }

    default void cancelBackup() {
        throw new UnsupportedOperationException();
    }
}
