/*
 * Reads stored events from an EventStorageEngine and returns each as a snapshot copy built with
 * asSnapshot. Three forms are offered: a blocking lookup of the last event, a callback walk over
 * one aggregate's events from highest sequence down, and a Mono that runs the blocking lookup on
 * an executor obtained from a supplier.
 */
package io.obrelia.axonserver.localstorage;

import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class SnapshotReader {
    private final EventStorageEngine engine;
    private final Supplier<ExecutorService> executorSupplier;


    public SnapshotReader(EventStorageEngine engine) {
        // Uses DataFetcherSchedulerProvider as the executor supplier for getLastEventAsync.
        this(engine, new DataFetcherSchedulerProvider());
    }

    public Optional<SerializedEvent> findLastEvent(String type, long minSequenceNumber, long maxSequenceNumber, Predicate<SerializedEvent> filter) {
        // The filter runs after conversion, so the predicate sees events with the snapshot flag
        // set.
        return engine.getLastEvent(type, minSequenceNumber, maxSequenceNumber).map(SerializedEvent::asSnapshot).filter(filter);
    }

    public void processAggregateEventsHighestFirst(String aggregateIdentifier, long minSequenceNumber, long maxSequenceNumber,
                                                   int batchSize, Predicate<SerializedEvent> filter, Consumer<SerializedEvent> consumer) {
        // The filter goes to the engine unchanged, while conversion happens in the consumer
        // wrapper, after the engine hands over each event.
        engine.processEventsPerAggregateHighestFirst(aggregateIdentifier, minSequenceNumber, maxSequenceNumber, batchSize, filter,
                e -> consumer.accept(e.asSnapshot()));
    }

    public SnapshotReader(EventStorageEngine engine, Supplier<ExecutorService> executorSupplier) {
        this.engine = engine;
        this.executorSupplier = executorSupplier;
    }

    public Mono<SerializedEvent> getLastEventAsync(String type, long minSequenceNumber, long maxSequenceNumber,
                                                   Predicate<SerializedEvent> filter) {
        // An empty Optional becomes an empty Mono rather than an error. The supplier is called
        // each time this method is called, but the lookup runs only on subscription.
        return Mono.fromCallable(() -> findLastEvent(type, minSequenceNumber, maxSequenceNumber, filter))
                   .filter(Optional::isPresent)
                   .map(Optional::get)
                   .subscribeOn(Schedulers.fromExecutorService(executorSupplier.get()));
    }
}
