/*
 * Copies a context's events from the old event store into a newly created store, and later removes
 * the leftover files or undoes a cancelled run. migrateEvents creates the new store at the old
 * store's next sequence. replayEvents then streams stored transactions through a Reactor pipeline:
 * each transaction is split into MigratedEvent items, and each item gets label actions in the new
 * store, plus an aggregate index entry when snapshots are included. MigrationSubscriber tracks
 * progress and completes a future that the calling thread waits on. completeEventMigration records
 * the sequence head after copying, while removeOldFiles and cancelMigration delete files from one
 * shared set of storage paths and drop the aggregate index.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.config.ThroughputConfiguration;
import io.obrelia.axonserver.configuration.runtime.ContextMigration;
import io.obrelia.axonserver.enterprise.event.ContextEventStoreFactory;
import io.obrelia.axonserver.enterprise.event.MultiContextEventStoreService;
import io.obrelia.axonserver.enterprise.event.replication.ReplicationSequenceHeadStore;
import io.obrelia.axonserver.eventstore.api.EventStore;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.ReplicationGroupName;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.MigrationAwareEventStore;
import io.obrelia.axonserver.localstorage.SerializedTransactionWithToken;
import io.obrelia.axonserver.localstorage.StorageLocationService;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;

import jakarta.annotation.Nonnull;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.LongConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.util.CloseableIterator;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@Component
public class EventStoreMigrator implements EventMigrator {

    static final Logger logger = LoggerFactory.getLogger(EventStoreMigrator.class);
    private final MigrationAwareEventStore eventStore;
    private final AggregateIndexFactory aggregateIndexFactory;
    private final ContextEventStoreFactory contextEventStoreFactory;
    private final EmbeddedDBPropertiesProvider propertiesProvider;
    private final ReplicationSequenceHeadStore sequenceHeadStore;
    private final ReplicationGroupProvider replicationGroupProvider;
    private final StorageLocationService storageLocationService;
    /**
     * Number of events MigrationSubscriber counts before it reports a position; reports happen
     * only on the last event of a transaction, so the real gap can exceed this value.
     */
    public static final int batchSize = 10000;
    /**
     * Label key shared by every label that createContextLabel builds.
     */
    static final byte[] labelKey = ThroughputConfiguration.decode("").getBytes();

    public EventStoreMigrator(MigrationAwareEventStore eventStore,
                              AggregateIndexFactory aggregateIndexFactory,
                              ContextEventStoreFactory contextEventStoreFactory,
                              EmbeddedDBPropertiesProvider propertiesProvider,
                              ReplicationSequenceHeadStore sequenceHeadStore,
                              ReplicationGroupProvider replicationGroupProvider,
                              StorageLocationService storageLocationService) {
        this.eventStore = eventStore;
        this.aggregateIndexFactory = aggregateIndexFactory;
        this.contextEventStoreFactory = contextEventStoreFactory;
        this.propertiesProvider = propertiesProvider;
        this.sequenceHeadStore = sequenceHeadStore;
        this.replicationGroupProvider = replicationGroupProvider;
        this.storageLocationService = storageLocationService;
    }

    /**
     * Returns the last position handled by the replay; the old store's last event is read once at
     * the start, so the replayed range is fixed before the new store exists.
     */
    @Override
    public long migrateEvents(ContextMigration migration, LongConsumer positionConsumer) {
        String context = migration.context();
        long sequenceNumber = eventStore.getLastEvent(context);
        // The aggregate index exists only when snapshots are included; otherwise it stays null,
        // which applyMigratedEvent and the finally block both check.
        AggregateIndex aggregateIndex = migration.includeSnapshots() ? aggregateIndexFactory.createAggregateIndex(
                context) : null;

        EventStore newEventStore = null;

        try {
            // The new store starts one past the old store's last event, with role PRIMARY, and
            // receives the old store's first token.
            newEventStore = contextEventStoreFactory.create(new ReplicationGroupName(
                                                                    replicationGroupProvider.replicationGroup(
                                                                            context)),
                                                            new ContextName(context),
                                                            Role.PRIMARY,
                                                            sequenceNumber + 1,
                                                            eventStore.firstToken(context));
            newEventStore.start();
            logger.info(ThroughputConfiguration.decode(""),
                        context,
                        migration.lastEvent());

            // Example: with migration.lastEvent() 499 and an old last event of 1200, the replay
            // starts at 500 and gets 1201 as its upper bound.
            return replayEvents(
                    context, migration.lastEvent() + 1, sequenceNumber + 1, newEventStore, aggregateIndex,
                    positionConsumer);
        } finally {
            // Runs on success and on failure; joining stop makes the store finish stopping before
            // the index is closed and the method returns.
            if (newEventStore != null) {
                newEventStore.stop(true).join();
            }
            if (aggregateIndex != null) {
                aggregateIndex.close();
            }
        }
    }

    /**
     * Pairs the shared labelKey with the given string's bytes as the value.
     */
    private static LabelAction createContextLabel(String context) {
        return new LabelAction.SimpleLabelAction(labelKey, context.getBytes());
    }

    @Override
    public void removeOldFiles(String context) {
        StorageProperties oldProperties = propertiesProvider.getEventProperties(context);
        Set<Path> storagePaths = collectStoragePaths(context, oldProperties);

        storagePaths.forEach(
                p -> MigrationFileUtils.deleteRecursivelyWithSuffixes(p,
                                                                      oldProperties.getBloomIndexSuffix(),
                                                                      oldProperties.getIndexSuffix(),
                                                                      oldProperties.getNewIndexSuffix(),
                                                                      oldProperties.getGlobalIndexSuffix()));
        aggregateIndexFactory.deleteAggregateIndex(context);
    }

    @Nonnull
    private Set<Path> collectStoragePaths(String context, StorageProperties oldProperties) {
        Set<Path> storagePaths = new HashSet<>();

        propertiesProvider.getContextMetaData(context)
                          .ifPresent(metaData -> storagePaths.addAll(findMatchingPaths(metaData, context)));

        // add the primary storage if no paths were found
        if (storagePaths.isEmpty()) {
            String primaryStorage = oldProperties.getPrimaryStorage(context);
            storagePaths.add(new File(primaryStorage).toPath());
        }
        return storagePaths;
    }

    /**
     * Maps each qualifying metadata value to the context's event storage path through
     * storageLocationService.
     */
    private Collection<? extends Path> findMatchingPaths(Map<String, String> metaData, String context) {
        final HashSet<Path> pathSet = new HashSet<>();
        metaData.forEach((k, v) -> {
            if (k.startsWith("") && !v.equals("")) {
                // this is a storage path, add to the list.
                pathSet.add(Path.of(storageLocationService.getStoragePath(v, EventType.EVENT, context)));
            }
        });
        return pathSet;
    }

    /**
     * Blocks the caller until MigrationSubscriber completes or fails the future; a failure
     * surfaces from join as a CompletionException.
     */
    private long replayEvents(String context, long firstSequence, long firstNonMigratedSequence,
                              EventStore newEventStore, AggregateIndex aggregateIndex, LongConsumer positionConsumer) {
        // Seed for the subscriber's last position, so an empty range returns the position just
        // before firstSequence, e.g. 499 for a firstSequence of 500.
        long safeFirstSequence = firstSequence - 1;
        CompletableFuture<Long> completionFuture = new CompletableFuture<>();
        logger.info("",
                    context,
                    firstSequence,
                    firstNonMigratedSequence);
        // join stays inside the try block so the iterator is closed only after the stream has
        // finished reading from it.
        try (CloseableIterator<SerializedTransactionWithToken> iterator = eventStore.eventTransactionsIterator(context,
                                                                                                               firstSequence,
                                                                                                               firstNonMigratedSequence)) {
            // flatMapSequential emits events in source order even though their label futures
            // finish asynchronously, so the subscriber sees positions in iterator order.
            Flux.fromIterable(() -> iterator)
                .flatMapSequential(serializedTransactionWithToken -> Flux.fromIterable(toMigratedEvents(
                        serializedTransactionWithToken)))
                .flatMapSequential(migratedEvent -> Mono.fromFuture(() -> applyMigratedEvent(migratedEvent,
                                                                                             newEventStore,
                                                                                             aggregateIndex))
                                                        .publishOn(Schedulers.boundedElastic()))
                .subscribeOn(Schedulers.boundedElastic())
                .subscribe(new MigrationSubscriber(context, safeFirstSequence, positionConsumer, completionFuture));
            return completionFuture.join();
        }
    }

    /**
     * Example: a transaction with token 100 and three events yields positions 100, 101 and 102,
     * with only 102 marked last.
     */
    private List<MigratedEvent> toMigratedEvents(SerializedTransactionWithToken transaction) {
        List<MigratedEvent> events = new ArrayList<>(transaction.getEvents().size());
        for (int i = 0; i < transaction.getEvents().size(); i++) {
            Event event = transaction.getEvent(i);
            long position = transaction.getToken() + i;
            events.add(new MigratedEvent(position, event,
                                         i == transaction.getEvents().size() - 1));
        }
        return events;
    }

    @Override
    public void completeEventMigration(ContextMigration contextMigration) {
        // Saves a head pair of 0 and the position after the migration's last event, e.g. 500 when
        // the last event is 499.
        sequenceHeadStore.save(contextMigration.context(),
                               new ReplicationSequenceHeadStore.Pair(0L,
                                                                     contextMigration.lastEvent() + 1));
    }

    /**
     * Completes with the same MigratedEvent once the label actions and any index entry are done,
     * so the pipeline forwards it to the subscriber.
     */
    private CompletableFuture<MigratedEvent> applyMigratedEvent(MigratedEvent migratedEvent, EventStore newEventStore,
                                                                AggregateIndex aggregateIndex) {
        logger.trace(ThroughputConfiguration.decode(""), migratedEvent.event.getMessageIdentifier(), migratedEvent.position);
        Event event = migratedEvent.event;
        long position = migratedEvent.position;

        CompletableFuture<Void> future;
        // Events with an aggregate type get three labels: the payload type, the aggregate, and one
        // built by createContextLabel.
        if (hasAggregateType(event)) {
            LabelAction aggregateLabel = createAggregateLabel(event);
            List<LabelAction> actions = List.of(createPayloadTypeLabel(event),
                                                aggregateLabel,
                                                createContextLabel(event.getAggregateIdentifier()));
            // The index entry is added only after the label actions complete; a failed label
            // future skips it and fails the returned future.
            future = newEventStore.applyLabelActions(RegularSequence.seq(position), actions)
                                  .thenAccept(unused -> {
                                      if (aggregateIndex != null) {
                                          aggregateIndex.add(event.getAggregateIdentifier(),
                                                             event.getAggregateSequenceNumber(),
                                                             position);
                                      }
                                  });
        } else {
            // Events without an aggregate type get only the payload type label and never an index
            // entry.
            future = newEventStore.applyLabelActions(RegularSequence.seq(position),
                                                     List.of(createPayloadTypeLabel(event)));
        }
        return future.thenApply(r -> migratedEvent);
    }

    private boolean hasAggregateType(Event event) {
        // isBlank treats an empty or whitespace-only aggregate type as absent.
        return !event.getAggregateType().isBlank();
    }

    @Override
    public void cancelMigration(String context) {
        StorageProperties oldProperties = propertiesProvider.getEventProperties(context);
        Set<Path> storagePaths = collectStoragePaths(context, oldProperties);
        String primaryStorage = oldProperties.getPrimaryStorage(context);
        Path primaryPath = new File(primaryStorage).toPath();

        MigrationFileUtils.deleteRecursively(primaryPath.resolve(""));
        MigrationFileUtils.deleteRecursively(primaryPath.resolve(""));
        MigrationFileUtils.deleteRecursively(primaryPath.resolve(ThroughputConfiguration.decode("")));

        MigrationFileUtils.deleteIfExists(primaryPath.resolve(""));
        MigrationFileUtils.deleteIfExists(primaryPath.resolve(""));
        MigrationFileUtils.deleteIfExists(primaryPath.resolve(ThroughputConfiguration.decode("")));

        storagePaths.forEach(
                p -> MigrationFileUtils.deleteRecursivelyWithSuffixes(p,
                                                                      ""));
        aggregateIndexFactory.deleteAggregateIndex(context);
    }

    @Nonnull
    private static LabelAction createPayloadTypeLabel(Event event) {
        return new LabelAction.SimpleLabelAction(MultiContextEventStoreService.PAYLOAD_TYPE_LABEL,
                                                 event.getPayload().getType().getBytes());
    }

    /**
     * The key is the aggregate type and the value is the aggregate identifier, both as bytes.
     */
    private static LabelAction createAggregateLabel(Event event) {
        return new LabelAction.SimpleLabelAction(event.getAggregateType().getBytes(),
                                                 event.getAggregateIdentifier().getBytes());
    }

    /**
     * One event of a source transaction with its global position; last marks the final event of
     * that transaction, which MigrationSubscriber uses to report progress only at transaction
     * boundaries.
     */
    static class MigratedEvent {

        final long position;
        final Event event;
        final boolean last;

        public MigratedEvent(long position, Event event, boolean last) {
            this.position = position;
            this.event = event;
            this.last = last;
        }
    }
}
