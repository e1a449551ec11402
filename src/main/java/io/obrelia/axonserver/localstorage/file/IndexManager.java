/*
 * Contract for the per-tier aggregate index. Events are added to active segments, and a segment
 * version is then completed or created with its own index. Newer versions are activated over older
 * ones, and lookups walk the versions to find an aggregate's entries or its last sequence number.
 * Implementations also list index files for backup and delete them per segment or per version.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.IndexBackup;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.stream.Stream;

import reactor.core.publisher.Mono;

/**
 * Keeps the index of the aggregates in the segments of an event store: for each aggregate the positions of its events
 * per segment version.
 */
public interface IndexManager extends IndexBackup {

    void init();

    void addToActiveSegment(long segment, String aggregateId, IndexEntry indexEntry);

    void addToActiveSegment(Long segment, Map<String, List<IndexEntry>> indexEntries);

    /**
     * Writes the index of a completed segment version.
     */
    void complete(FileVersion segment);

    void createIndex(FileVersion segment, Map<String, List<IndexEntry>> indexEntries);

    void createNewVersion(long segment, int version, Map<String, List<IndexEntry>> indexEntries);

    Mono<Void> activateVersion(FileVersion version);

    Mono<Void> activateVersion(FileVersion version, File tempIndexFile);

    void addExistingIndex(FileVersion indexVersion);

    Optional<Long> getLastSequenceNumber(String aggregateId, EventStorageEngine.SearchHint searchHint,
                                         long maxSegments);

    SegmentIndexEntries lastIndexEntries(String aggregateId, long sequenceNumberLimit);

    SegmentIndexEntries lastIndexEntriesFromClosedSegments(String aggregateId, long sequenceNumberLimit,
                                                           long maxSegments);

    /**
     * Looks up the entries of an aggregate, per segment version; the last argument limits the segments searched.
     * An index manager implements one of the two forms.
     */
    default SortedMap<FileVersion, IndexEntries> lookupAggregate(String aggregateId, long firstSequenceNumber,
                                                                 long lastSequenceNumber, long maxResults,
                                                                 long minToken) {
        // Passing Long.MAX_VALUE as the limit places no bound on the number of segments searched.
        return lookupAggregate(aggregateId, firstSequenceNumber, lastSequenceNumber, maxResults, minToken,
                               Long.MAX_VALUE);
    }

    default SortedMap<FileVersion, IndexEntries> lookupAggregate(String aggregateId, long firstSequenceNumber,
                                                                 long lastSequenceNumber, long maxResults,
                                                                 long minToken, long limit) {
        // The two default forms call each other, so an implementation that overrides neither
        // recurses until the stack overflows; overriding one of them ends the cycle.
        return lookupAggregate(aggregateId, firstSequenceNumber, lastSequenceNumber, maxResults, minToken);
    }

    SortedMap<FileVersion, IndexEntries> lookupAggregateInClosedSegments(String aggregateId,
                                                                         long firstSequenceNumber,
                                                                         long lastSequenceNumber,
                                                                         long maxResults, long minToken,
                                                                         long limit);

    Stream<AggregateIndexEntries> latestSequenceNumbers(FileVersion segment);

    boolean validIndex(FileVersion segment);

    boolean remove(FileVersion segment);

    boolean removeAllVersions(long segment);

    List<File> indexFiles(FileVersion segment);

    Stream<File> getBackupFilenames(long lastSegmentBackedUp, int lastVersionBackedUp);

    void cleanup(boolean delete);

    /**
     * @return the size of the index files
     */
    default long size() {
        // The arguments -1, -1 ask for the files of all versions, so the sum covers every index
        // file the implementation reports for backup; File.length gives 0 for a file that does not
        // exist.
        return getBackupFilenames(-1, -1).mapToLong(File::length).sum();
    }

    /**
     * An index whose files are backed up as they stand ({@link #getBackupFilenames}) makes no copy.
     */
    @Override
    default BackupIndexResult backupIndex(BackupIndexConfig config) {
        return new BackupIndexResult();
    }

    default boolean canBatchIndexParallel() {
        // Implementations answer false unless they override this, so batch indexing does not run
        // in parallel by default.
        return false;
    }
}
