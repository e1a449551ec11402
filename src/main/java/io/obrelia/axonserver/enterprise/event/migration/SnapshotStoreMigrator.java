/*
 * Copies snapshot events from the migration-aware event store into a per-context snapshot store,
 * turning each event that the aggregate index maps to a sequence into a serialized Snapshot entry.
 * migrateSnapshots resumes from the last migrated snapshot position, feeds new additions to the
 * snapshot updates tracker, reports progress to the caller, and always closes the snapshot store,
 * the aggregate index and the tracker's context when it finishes or fails. cancelMigration and
 * removeOldFiles delete files from snapshot storage, the first under the primary storage path and
 * the second under paths taken from context metadata, with the primary storage path as fallback.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.configuration.runtime.ContextMigration;
import io.obrelia.axonserver.enterprise.replication.SnapshotDataProviders;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.enterprise.snapshot.ContextSnapshotStoreFactory;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotUpdatesTracker;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.dcb.Snapshot;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.MigrationAwareEventStore;
import io.obrelia.axonserver.localstorage.SerializedTransactionWithToken;
import io.obrelia.axonserver.localstorage.StorageLocationService;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.message.event.DcbEventDispatcher;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.api.SnapshotStore;

import jakarta.annotation.Nonnull;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.LongConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.util.CloseableIterator;
import org.springframework.stereotype.Component;

@Component
public class SnapshotStoreMigrator  implements SnapshotMigrator {
    private static final Logger logger = LoggerFactory.getLogger(SnapshotStoreMigrator.class);
    /**
     * In this class it only decides when progress is logged and reported; snapshots are still
     * written one at a time.
     */
    public static final int BATCH_SIZE = 1000;
    private final StorageLocationService storageLocationService;
    private final MigrationAwareEventStore eventStore;
    private final EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider;
    private final AggregateIndexFactory aggregateIndexFactory;
    private final ContextSnapshotStoreFactory contextSnapshotStoreFactory;
    private final SnapshotUpdatesTracker snapshotUpdatesTracker;

    /**
     * Paths from context metadata win; the primary storage path of the snapshot properties is used
     * only when metadata is absent or yields no matching entry, and the set collapses duplicate
     * directories.
     */
    @Nonnull
    private Set<Path> snapshotPaths(String context, StorageProperties snapshotStorageProperties) {
        Set<Path> storagePaths = new HashSet<>();
        embeddedDBPropertiesProvider.getContextMetaData(context)
                                    .ifPresent(metaData -> storagePaths.addAll(primaryStoragePaths(metaData, context)));
        if (storagePaths.isEmpty()){
            String path = snapshotStorageProperties.getPrimaryStorage(context);
            storagePaths.add(new File(path).toPath());
        }

        return storagePaths;
    }

    /**
     * getBytes() without a charset argument encodes with the JVM default charset, so the stored
     * key bytes follow that setting.
     */
    private byte[] aggregateIdBytes(Event snapshotEvent) {
        return (snapshotEvent.getAggregateIdentifier() + "").getBytes();
    }

    /**
     * Returns the position of the last event processed, or 0 when nothing is migrated; for example
     * lastSnapshot 4 and five events read leave the position at 9.
     */
    @Override
    public long migrateSnapshots(ContextMigration contextMigration, long lastEvent, LongConsumer progress) {
        // A lastEvent of -1 means there is nothing in the event store to migrate.
        if (!contextMigration.includeSnapshots()  || lastEvent == -1) {
            return 0;
        }
        String context = contextMigration.context();
        AggregateIndex aggregateIndex = aggregateIndexFactory.createAggregateIndex(context);
        long snapshotPosition = contextMigration.lastSnapshot();
        // A lastSnapshot of -1 means a fresh start, so tracker state is reset; otherwise it is
        // reopened so the migration resumes on existing state.
        if( snapshotPosition == -1) {
            snapshotUpdatesTracker.reset(context);
        } else {
            snapshotUpdatesTracker.open(context);
        }
        SnapshotStore snapshotStore = contextSnapshotStoreFactory.createSnapshotStore(context);
        logger.info(SnapshotDataProviders.decodeString(""), context, snapshotPosition);

        // Read once before the loop: events whose global index is at or below this value were
        // already tracked and are not tracked again on a resumed run.
        long lastUpdate = snapshotUpdatesTracker.lastUpdate(context);
        // Reading starts right after the last migrated position, with lastEvent + 1 as the upper
        // bound passed to the iterator.
        try (CloseableIterator<SerializedTransactionWithToken> eventIterator = eventStore.snapshotTransactionsIterator(
                context,
                snapshotPosition + 1,
                lastEvent + 1)) {
            while (eventIterator.hasNext()) {
                boolean progressReached = false;
                SerializedTransactionWithToken entry = eventIterator.next();
                int i = 0;
                // Every event advances the position by one, whether or not it yields a snapshot.
                while (i < entry.getEvents().size()) {
                    Event event = entry.getEvent(i);
                    // The global index is the transaction token plus the offset inside the
                    // transaction, e.g. token 2000 and i = 3 give 2003.
                    long globalIndex = entry.getToken() + i;
                    // Events with no sequence in the aggregate index are skipped but still
                    // counted.
                    aggregateIndex.get(event.getAggregateIdentifier(), event.getAggregateSequenceNumber())
                                  .ifPresent(sequence -> {
                                      byte[] aggregateId = aggregateIdBytes(event);

                                      Snapshot snapshot = Snapshot.newBuilder()
                                                                  .setTimestamp(event.getTimestamp())
                                                                  .setName(event.getPayload().getType())
                                                                  .setVersion(event.getPayload().getRevision())
                                                                  .setPayload(event.getPayload().getData())
                                                                  .putAllMetadata(DcbEventDispatcher.metadata(event.getMetaDataMap()))
                                                                  .build();
                                      SnapshotEntry snapshotEntry = new SnapshotEntry(aggregateId,
                                                                                      sequence,
                                                                                      snapshot.toByteArray());

                                      // join() blocks until the entry is stored, so writes happen
                                      // in order and a failed write leaves the loop by exception,
                                      // reaching the finally block.
                                      snapshotStore.add(snapshotEntry, contextMigration.lastSnapshotOnly()).join();
                                      if (globalIndex > lastUpdate) {
                                          snapshotUpdatesTracker.trackAdd(context,
                                                                          0,
                                                                          aggregateId,
                                                                          snapshotEntry.sequence(),
                                                                          contextMigration.lastSnapshotOnly(),
                                                                          true);
                                      }
                                  });
                    snapshotPosition++;
                    // Flagged when the position lands on a multiple of BATCH_SIZE: starting at 998
                    // with five events, the position passes 1000 and ends at 1003.
                    if ((snapshotPosition % BATCH_SIZE) == 0) {
                        progressReached = true;
                    }
                    i++;
                }
                // Progress is reported at most once per transaction, with the position after all
                // its events (1003 in the example above).
                if (progressReached) {
                    logger.info(RaftGroupServiceFactory.decodeString(""), context, snapshotPosition);
                    progress.accept(snapshotPosition);
                }
            }
        } finally {
            // Runs on success and on failure, so the store, index and tracker context are released
            // in both cases.
            snapshotStore.close();
            aggregateIndex.close();
            snapshotUpdatesTracker.close(context);
        }

        return snapshotPosition;
    }

    @Override
    public void cancelMigration(String context) {
        StorageProperties snapshotStorageProperties = embeddedDBPropertiesProvider.getSnapshotProperties(context);
        String path = snapshotStorageProperties.getPrimaryStorage(context);
        Path storagePath = new File(path).toPath();

        // Both subdirectory names come from decoder calls on other classes.
        MigrationFileUtils.deleteRecursively(storagePath.resolve(SnapshotDataProviders.decodeString("")));
        MigrationFileUtils.deleteRecursively(storagePath.resolve(RaftGroupServiceFactory.decodeString("")));
    }

    public SnapshotStoreMigrator(
            MigrationAwareEventStore eventStore,
            AggregateIndexFactory aggregateIndexFactory,
            EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider,
            ContextSnapshotStoreFactory contextSnapshotStoreFactory,
            SnapshotUpdatesTracker snapshotUpdatesTracker,
            StorageLocationService storageLocationService) {
        this.eventStore = eventStore;
        this.aggregateIndexFactory = aggregateIndexFactory;
        this.embeddedDBPropertiesProvider = embeddedDBPropertiesProvider;
        this.contextSnapshotStoreFactory = contextSnapshotStoreFactory;
        this.snapshotUpdatesTracker = snapshotUpdatesTracker;
        this.storageLocationService = storageLocationService;
    }

    @Override
    public void removeOldFiles(String context) {
        StorageProperties snapshotStorageProperties = embeddedDBPropertiesProvider.getSnapshotProperties(context);
        snapshotPaths(context, snapshotStorageProperties).forEach(storagePath -> {
            MigrationFileUtils.deleteRecursivelyWithSuffixes(
                    storagePath,
                    snapshotStorageProperties.getBloomIndexSuffix(),
                    snapshotStorageProperties.getIndexSuffix(),
                    snapshotStorageProperties.getNewIndexSuffix(),
                    snapshotStorageProperties.getGlobalIndexSuffix()
            );
            MigrationFileUtils.deleteRecursivelyWithSuffixes(
                    storagePath,
                    snapshotStorageProperties.getEventsSuffix()
            );
        });
    }

    @Override
    public long lastSnapshot(String context) {
        return eventStore.getLastSnapshot(context);
    }

    /**
     * Only metadata entries whose key starts with the decoded prefix and whose value is non-empty
     * are resolved to storage paths through storageLocationService.
     */
    private Collection<? extends Path> primaryStoragePaths(Map<String, String> contextMetaData,
                                                           String context) {
        HashSet<Path> storagePaths = new HashSet<>();
        contextMetaData.forEach((key, value) -> {
            if (key.startsWith(SnapshotDataProviders.decodeString("")) && !value.equals("")) {
                storagePaths.add(Path.of(storageLocationService.getStoragePath(value, EventType.EVENT, context)));
            }
        });

        return storagePaths;
    }

    @Override
    public void completeSnapshotMigration(ContextMigration contextMigration) {
        //nothing to complete
    }
}
