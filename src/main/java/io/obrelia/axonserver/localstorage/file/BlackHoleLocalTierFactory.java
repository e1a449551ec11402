/*
 * Provides a storage tier that keeps nothing: every listing and lookup comes back empty, sizes are
 * zero and removals report success. The only real work happens in handover. When a segment is
 * passed down, it can first check that each aggregate in it is covered by a snapshot, then drop
 * the segment from the primary index manager and run the caller's callback later on a background
 * scheduler. The tier cannot act as the primary engine. Each create call builds a new anonymous
 * tier bound to the given context and tier manager.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.enterprise.cluster.internal.InternalQueryMessageHandler;
import io.obrelia.axonserver.enterprise.storage.file.IndexManagerRegistry;
import io.obrelia.axonserver.enterprise.storage.file.LocalTierFactory;
import io.obrelia.axonserver.enterprise.storage.file.LocalTierManager;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.IndexBackup;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.admin.tier.requestprocessor.LocalTiers;
import io.obrelia.axonserver.localstorage.SegmentNumberAndFile;
import io.obrelia.axonserver.localstorage.StorageResolver;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.SortedSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Local tier that keeps no data. Segments handed over to it are dropped from the global index.
 */
@Component
public class BlackHoleLocalTierFactory implements LocalTierFactory {

    final LocalEventStore eventStore;
    /**
     * Used in handover to find the primary index manager for the tier's context.
     */
    final IndexManagerRegistry indexManagerRegistry;
    private final EventStoreSchedulers eventStoreSchedulers;

    public BlackHoleLocalTierFactory(@Lazy LocalEventStore eventStore,
                                     EventStoreSchedulers eventStoreSchedulers,
                                     IndexManagerRegistry indexManagerRegistry) {
        this.eventStore = eventStore;
        this.eventStoreSchedulers = eventStoreSchedulers;
        this.indexManagerRegistry = indexManagerRegistry;
    }

    @Override
    public LocalTiers.TierType tierInfo() {
        return LocalTiers.TierType.BLACK_HOLE;
    }

    @Override
    public FileEventStorageEngine createPrimary(EventTypeContext eventTypeContext,
                                                StorageResolver storageResolver,
                                                LocalTierManager localTierManager) {
        // This tier can never be the primary engine; asking for one always throws.
        throw new UnsupportedOperationException("");
    }

    @Override
    public StorageTier create(EventTypeContext eventTypeContext, int tier, StorageResolver storageResolver,
                              LocalTierManager localTierManager) {
        // State is captured per create call: the background scheduler and the context-properties
        // supplier of the given tier manager.
        return new StorageTier() {

            private final Logger logger = LoggerFactory.getLogger(getClass());
            private final ScheduledExecutorService executor = eventStoreSchedulers.backgroundSchedulers();
            // The supplier is queried again on every handover, so changes to the context
            // properties apply to later handovers.
            private final Supplier<Map<String, String>> settingsSupplier = localTierManager.contextPropertiesSupplier();

            @Override
            public void initSegments(long lastInitialized) {
                //nothing
            }

            @Override
            public SortedSet<Long> getSegments() {
                return Collections.emptySortedSet();
            }

            @Override
            public SortedSet<FileVersion> segmentsWithoutIndex() {
                return Collections.emptySortedSet();
            }

            @Override
            public Flux<FileVersion> fileVersions(String fileName) {
                return Flux.empty();
            }

            @Override
            public Mono<Void> renameTransformedSegmentIfNeeded(FileVersion segment, File targetSegmentFile) {
                return Mono.empty();
            }

            @Override
            public Stream<String> getBackupFilenames(long first, int completedSegmentsBackupStatus) {
                return Stream.empty();
            }

            @Override
            public boolean removeSegment(long segment, int version) {
                // Reports success for any segment and version because there is never anything to
                // remove.
                return true;
            }

            @Override
            public long size() {
                return 0;
            }

            @Override
            public List<SegmentNumberAndFile> closedSegments() {
                return List.of();
            }

            @Override
            public void activateSegmentVersion(long segment, int version) {

            }

            @Override
            public Integer currentSegmentVersion(Long segment) {
                // Every segment is reported at version 0, whatever segment number is asked for.
                return 0;
            }

            @Override
            public Stream<Long> allSegments() {
                return Stream.empty();
            }

            @Override
            public EventIterator eventIteratorForSegment(long segment) {
                // An iterator over nothing: hasNext is always false, and next throws
                // NoSuchElementException as the Iterator contract requires once it is exhausted.
                return new EventIterator() {
                    @Override
                    protected boolean isOpen() {
                        return false;
                    }

                    @Override
                    public boolean hasNext() {
                        return false;
                    }

                    @Override
                    public EventInformation next() {
                        throw new NoSuchElementException();
                    }

                    @Override
                    public int position() {
                        return 0;
                    }

                    @Override
                    protected void release() {

                    }
                };
            }

            // Takes a segment from the tier above. If snapshot validation is on, it throws
            // AggregateWithoutSnapshotException when an aggregate in the segment has no snapshot
            // covering its latest sequence. Otherwise it removes the segment from the primary
            // global index and schedules the callback.
            @Override
            public void handover(Segment target, Runnable callback) {
                // the snapshot check runs only when the property holds a positive number
                boolean validated = Optional.ofNullable(settingsSupplier.get()
                                                                        .get(ContextPropertyDefinition.VALIDATE_SNAPSHOTS.key()))
                                            .map(Integer::parseInt).map(v -> v > 0).orElse(false);
                // A missing property counts as off. A non-integer value makes parseInt throw
                // NumberFormatException out of handover. For example, "2" turns validation on,
                // while "0" or "-1" leave it off.
                if (validated) {
                    // Snapshots sit in a separate storage engine, looked up by the context name.
                    EventStorageEngine snapshotStorage = eventStore.getSnapshotStorage(eventTypeContext.getName());

                    try (Stream<AggregateSequence> latestSequenceNumbersFromSegment =
                                 target.latestSequenceNumbers()) {
                        // anyMatch stops at the first aggregate that is not covered. For the base
                        // type, a snapshot at n covers events up to n: with a segment max of 10, a
                        // snapshot at 10 passes and one at 9 fails. For other types the snapshot
                        // must be beyond the max, so 10 also fails and 11 passes. An aggregate
                        // with no snapshot always fails. Try-with-resources closes the segment's
                        // stream.
                        if (latestSequenceNumbersFromSegment.anyMatch(p -> {
                            String aggregateId = p.aggregateId();
                            long maxSequenceNumberFromEventsSegment = p.sequenceNumber();
                            Optional<Long> lastSequenceNumber = snapshotStorage.getLastSequenceNumber(aggregateId);

                            if (eventTypeContext.isBaseType()) {
                                return lastSequenceNumber.map(sn -> sn < maxSequenceNumberFromEventsSegment)
                                                         .orElse(true);
                            } else {
                                return lastSequenceNumber.map(sn -> sn <= maxSequenceNumberFromEventsSegment)
                                                         .orElse(true);
                            }
                        })) {
                            // Throwing here leaves the global index unchanged and never schedules
                            // the callback.
                            throw new AggregateWithoutSnapshotException(InternalQueryMessageHandler.F(""));
                        }
                    }
                }

                // Reached only when validation is off or has passed. If no primary index manager
                // exists for the context nothing is removed, but the callback still runs.
                indexManagerRegistry.getPrimaryIndexManager(eventTypeContext)
                                    .ifPresent(indexManager ->
                                                       indexManager.removeFromGlobalIndex(target.id().segment()));

                // The callback runs about 20 ms later on the background scheduler, so handover
                // returns before the caller is notified.
                executor.schedule(callback, 20, TimeUnit.MILLISECONDS);
            }

            @Override
            public Optional<EventSource> eventSource(long segment) {
                return Optional.empty();
            }

            @Override
            public Optional<EventSource> eventSource(FileVersion segment) {
                return Optional.empty();
            }

            @Override
            public boolean isMultiTier() {
                return false;
            }

            @Override
            public void close(boolean clean) {
                //nothing
            }

            @Override
            public IndexBackup.BackupIndexResult backupIndex(IndexBackup.BackupIndexConfig backupConfig) {
                // Returns a fresh, empty result because there is no index to back up.
                return new IndexBackup.BackupIndexResult();
            }
        };

    }
}
