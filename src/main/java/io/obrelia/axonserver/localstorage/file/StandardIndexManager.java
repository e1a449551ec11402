/*
 * Indexes a storage tier's segments per aggregate. Entries of segments still being written
 * accumulate in activeIndexes; completing or creating a segment version writes its index file and
 * moves it into indexes, which init also fills from the files on disk. Lookups merge both maps
 * into one view, newest segment and highest version first, and walk it until the aggregate is
 * found or a segment budget runs out. A miss falls through to the next tier's manager or, for
 * events, to the remote resolver. Activating a version drops the older versions of that segment
 * from memory.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.metric.MeterFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

import reactor.core.publisher.Mono;

/**
 * The default index of a storage tier: per segment version, for each aggregate the positions of its events
 * ({@link StandardIndexEntries}). The active segments are indexed in memory; a completed segment version gets an index
 * file (its aggregates, each with its first sequence number and positions), read again when the tier opens. An
 * aggregate that this tier does not hold is looked up in the tier below it, or, for events older than this tier's
 * first segment, on the nodes of the context's lower tier.
 */
public class StandardIndexManager implements IndexManager {

    private final String context;
    private final Supplier<StorageProperties> storagePropertiesSupplier;
    private final String storagePath;
    private final EventType eventType;
    private final RemoteAggregateSequenceNumberResolver remoteResolver;
    private final Supplier<IndexManager> nextIndexManager;
    /**
     * Entries of segments still being written, keyed by segment number; there is one map per
     * segment, not per version.
     */
    private final NavigableMap<Long, Map<String, IndexEntries>> activeIndexes = new ConcurrentSkipListMap<>();
    /**
     * Entries of closed segment versions, sorted by segment and then version, so subMap and
     * tailMap can select one segment's versions or all versions after a given point.
     */
    private final NavigableMap<FileVersion, Map<String, IndexEntries>> indexes = new ConcurrentSkipListMap<>();

    public StandardIndexManager(String context, Supplier<StorageProperties> storagePropertiesSupplier,
                                String storagePath, EventType eventType,
                                RemoteAggregateSequenceNumberResolver remoteResolver, MeterFactory meterFactory,
                                Supplier<IndexManager> nextIndexManager) {
        this.context = context;
        this.storagePropertiesSupplier = storagePropertiesSupplier;
        this.storagePath = storagePath;
        this.eventType = eventType;
        this.remoteResolver = remoteResolver;
        this.nextIndexManager = nextIndexManager;
    }

    @Override
    public void init() {
        String suffix = storagePropertiesSupplier.get().getIndexSuffix();
        // Every file in the storage directory whose name ends with the index suffix is loaded;
        // FileUtils.process turns the file name into the version to load.
        File[] files = FileUtils.checkCreateDirectory(new File(storagePath))
                                .listFiles((dir, name) -> name.endsWith(suffix));
        // listFiles returns null when the directory cannot be listed, and that case is treated as
        // no files.
        for (File file : files == null ? new File[0] : files) {
            addExistingIndex(FileUtils.process(file.getName()));
        }
    }

    @Override
    public void addToActiveSegment(long segment, String aggregateId, IndexEntry indexEntry) {
        // The first entry seen for an aggregate in a segment fixes its first sequence number;
        // later entries only append their positions.
        activeIndexes.computeIfAbsent(segment, s -> new ConcurrentHashMap<>())
                     .computeIfAbsent(aggregateId, id -> new StandardIndexEntries(indexEntry.getSequenceNumber()))
                     .add(indexEntry);
    }

    @Override
    public void addToActiveSegment(Long segment, Map<String, List<IndexEntry>> indexEntries) {
        indexEntries.forEach((aggregateId, entries) -> entries.forEach(e -> addToActiveSegment(segment,
                                                                                               aggregateId,
                                                                                               e)));
    }

    @Override
    public void complete(FileVersion segment) {
        // A segment with no active entries still gets an index file, one that records zero
        // aggregates.
        Map<String, IndexEntries> entries = activeIndexes.getOrDefault(segment.segment(), Map.of());
        write(segment, entries);
        // The closed index is registered before the active one is removed, so concurrent lookups
        // can always see the segment in at least one of the two maps.
        indexes.put(segment, entries);
        activeIndexes.remove(segment.segment());
    }

    @Override
    public void createIndex(FileVersion segment, Map<String, List<IndexEntry>> indexEntries) {
        Map<String, IndexEntries> entries = new ConcurrentHashMap<>();
        indexEntries.forEach((aggregateId, list) -> {
            // Empty lists are skipped because the first entry is needed to fix the first sequence
            // number.
            if (!list.isEmpty()) {
                IndexEntries aggregateEntries = new StandardIndexEntries(list.get(0).getSequenceNumber());
                aggregateEntries.addAll(list);
                entries.put(aggregateId, aggregateEntries);
            }
        });
        write(segment, entries);
        indexes.put(segment, entries);
    }

    @Override
    public void createNewVersion(long segment, int version, Map<String, List<IndexEntry>> indexEntries) {
        createIndex(new FileVersion(segment, version), indexEntries);
    }

    @Override
    public Mono<Void> activateVersion(FileVersion version) {
        // Runs only on subscription and drops from memory every older version of the segment, from
        // version 0 up to but not including the given one; the keys are copied first so that
        // removal does not disturb the view being iterated. The index files of those versions stay
        // on disk.
        return Mono.fromRunnable(() -> new ArrayList<>(indexes.subMap(new FileVersion(version.segment(), 0), true,
                                                                      version, false).keySet())
                .forEach(indexes::remove));
    }

    @Override
    public Mono<Void> activateVersion(FileVersion version, File tempIndexFile) {
        // The temporary file is moved to the version's index path and loaded, and only then are
        // the older versions dropped, so the segment always has an index in memory.
        return FileUtils.rename(tempIndexFile, storagePropertiesSupplier.get().index(storagePath, version))
                        .then(Mono.fromRunnable(() -> addExistingIndex(version)))
                        .then(activateVersion(version));
    }

    @Override
    public void addExistingIndex(FileVersion indexVersion) {
        File file = indexFile(indexVersion);
        Map<String, IndexEntries> entries = new ConcurrentHashMap<>();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // The file layout matches write: an aggregate count, then for each aggregate its id,
            // first sequence number, position count and positions.
            int aggregates = in.readInt();
            for (int i = 0; i < aggregates; i++) {
                String aggregateId = in.readUTF();
                long firstSequenceNumber = in.readLong();
                Integer[] positions = new Integer[in.readInt()];
                for (int p = 0; p < positions.length; p++) {
                    positions[p] = in.readInt();
                }
                entries.put(aggregateId, new StandardIndexEntries(firstSequenceNumber, positions));
            }
        } catch (IOException e) {
            // A read failure throws before the version is put into indexes, so a partly read file
            // adds nothing.
            throw new MessagingPlatformException(ErrorCode.INDEX_READ_ERROR, context + ": " + file, e);
        }
        indexes.put(indexVersion, entries);
    }

    private void write(FileVersion segment, Map<String, IndexEntries> entries) {
        File file = indexFile(segment);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            // DataOutputStream writes big-endian numbers and writes ids as length-prefixed
            // modified UTF-8; an id longer than 65535 encoded bytes makes writeUTF throw, which
            // surfaces as INDEX_WRITE_ERROR.
            out.writeInt(entries.size());
            for (Map.Entry<String, IndexEntries> entry : entries.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeLong(entry.getValue().firstSequenceNumber());
                out.writeInt(entry.getValue().size());
                for (int position : entry.getValue().positions()) {
                    out.writeInt(position);
                }
            }
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR, context + ": " + file, e);
        }
    }

    private File indexFile(FileVersion segment) {
        return storagePropertiesSupplier.get().index(storagePath, segment);
    }

    /**
     * All indexed segment versions, the active ones as version 0, newest first.
     */
    private NavigableMap<FileVersion, Map<String, IndexEntries>> allIndexes(boolean closedOnly) {
        // Copying into a TreeMap gives a snapshot that later changes to either map do not affect.
        NavigableMap<FileVersion, Map<String, IndexEntries>> all = new TreeMap<>(indexes);
        if (!closedOnly) {
            // Active segments appear as version 0 and replace a closed version 0 of the same
            // segment in this view.
            activeIndexes.forEach((segment, entries) -> all.put(new FileVersion(segment, 0), entries));
        }
        return all.descendingMap();
    }

    @Override
    public Optional<Long> getLastSequenceNumber(String aggregateId, EventStorageEngine.SearchHint searchHint,
                                                long maxSegments) {
        long searched = 0;
        for (Map<String, IndexEntries> segment : allIndexes(false).values()) {
            // Every segment version counts against maxSegments; with maxSegments 2, the search
            // gives up empty when it reaches the third version.
            if (searched++ >= maxSegments) {
                return Optional.empty();
            }
            IndexEntries entries = segment.get(aggregateId);
            if (entries != null && !entries.isEmpty()) {
                // Versions are visited newest first, so the first one holding the aggregate has
                // its highest sequence number.
                return Optional.of(entries.lastSequenceNumber());
            }
        }
        IndexManager next = nextIndexManager.get();
        if (next != null) {
            // The next tier searches with only the remaining part of the budget.
            return next.getLastSequenceNumber(aggregateId, searchHint, maxSegments - searched);
        }
        // lastKey of the descending view is the oldest segment, whose number is this tier's first
        // token; with no segments it is 0.
        long firstSegment = allIndexes(false).isEmpty() ? 0 : allIndexes(false).lastKey().segment();
        if (EventType.EVENT.equals(eventType) && firstSegment > 0) {
            // Other nodes are asked only for the EVENT type and only when this tier does not start
            // at token 0, with the last token before this tier as the limit, e.g. 999 when the
            // first segment is 1000.
            return remoteResolver.getLastSequenceNumber(context, aggregateId, (int) (maxSegments - searched),
                                                        firstSegment - 1);
        }
        return Optional.empty();
    }

    @Override
    public SegmentIndexEntries lastIndexEntries(String aggregateId, long sequenceNumberLimit) {
        // Long.MAX_VALUE puts no bound on the number of segments searched.
        return lastIndexEntries(allIndexes(false), aggregateId, sequenceNumberLimit, Long.MAX_VALUE);
    }

    @Override
    public SegmentIndexEntries lastIndexEntriesFromClosedSegments(String aggregateId, long sequenceNumberLimit,
                                                                  long maxSegments) {
        return lastIndexEntries(allIndexes(true), aggregateId, sequenceNumberLimit, maxSegments);
    }

    private SegmentIndexEntries lastIndexEntries(NavigableMap<FileVersion, Map<String, IndexEntries>> segments,
                                                 String aggregateId, long sequenceNumberLimit, long maxSegments) {
        long searched = 0;
        for (Map.Entry<FileVersion, Map<String, IndexEntries>> segment : segments.entrySet()) {
            if (searched++ >= maxSegments) {
                break;
            }
            IndexEntries entries = segment.getValue().get(aggregateId);
            // The first version, newest first, whose entries start below the limit wins, and only
            // its entries below the limit are returned: with limit 50 and entries 40 to 60, the
            // result holds 40 to 49. Returns null when no version qualifies.
            if (entries != null && entries.firstSequenceNumber() < sequenceNumberLimit) {
                return new SegmentIndexEntries(segment.getKey(),
                                               entries.range(entries.firstSequenceNumber(),
                                                             sequenceNumberLimit - 1,
                                                             false));
            }
        }
        return null;
    }

    /**
     * @param lastSequenceNumber the first sequence number past the range
     * @param minToken           segments that hold no token from this one on are left out
     */
    @Override
    public SortedMap<FileVersion, IndexEntries> lookupAggregate(String aggregateId, long firstSequenceNumber,
                                                                long lastSequenceNumber, long maxResults,
                                                                long minToken) {
        // Active and closed segments are searched, with no bound on their number.
        return lookup(allIndexes(false), aggregateId, firstSequenceNumber, lastSequenceNumber, maxResults, minToken,
                      Long.MAX_VALUE);
    }

    @Override
    public SortedMap<FileVersion, IndexEntries> lookupAggregateInClosedSegments(String aggregateId,
                                                                                long firstSequenceNumber,
                                                                                long lastSequenceNumber,
                                                                                long maxResults, long minToken,
                                                                                long limit) {
        return lookup(allIndexes(true), aggregateId, firstSequenceNumber, lastSequenceNumber, maxResults, minToken,
                      limit);
    }

    private SortedMap<FileVersion, IndexEntries> lookup(NavigableMap<FileVersion, Map<String, IndexEntries>> segments,
                                                        String aggregateId, long firstSequenceNumber,
                                                        long lastSequenceNumber, long maxResults, long minToken,
                                                        long maxSegments) {
        SortedMap<FileVersion, IndexEntries> result = new TreeMap<>();
        long nextSegment = Long.MAX_VALUE;
        long searched = 0;
        long found = 0;
        for (Map.Entry<FileVersion, Map<String, IndexEntries>> segment : segments.entrySet()) {
            // The walk stops once the previous segment started at or below minToken, since older
            // segments hold only smaller tokens: with minToken 500 and segments 1000, 400 and 0,
            // it visits 1000 and 400 and stops before 0. It also stops when the segment budget or
            // maxResults is spent, though the last range added may take found past maxResults.
            if (nextSegment <= minToken || searched++ >= maxSegments || found >= maxResults) {
                break;
            }
            nextSegment = segment.getKey().segment();
            IndexEntries entries = segment.getValue().get(aggregateId);
            if (entries != null) {
                // lastSequenceNumber is exclusive, so the range ends one below it.
                IndexEntries range = entries.range(firstSequenceNumber, lastSequenceNumber - 1, false);
                if (!range.isEmpty()) {
                    result.put(segment.getKey(), range);
                    found += range.size();
                }
                // Once a segment's entries start at or below the first wanted sequence number,
                // older segments hold nothing more that is needed.
                if (entries.firstSequenceNumber() <= firstSequenceNumber) {
                    break;
                }
            }
        }
        // The result map is sorted oldest version first, although the segments were visited newest
        // first.
        return result;
    }

    @Override
    public Stream<AggregateIndexEntries> latestSequenceNumbers(FileVersion segment) {
        // Only closed versions are streamed; an unknown version gives an empty stream.
        return indexes.getOrDefault(segment, Map.of()).entrySet().stream()
                      .map(e -> new AggregateIndexEntries(e.getKey(), e.getValue()));
    }

    @Override
    public boolean validIndex(FileVersion segment) {
        // A version counts as valid when it is loaded in memory or its index file exists on disk.
        return indexes.containsKey(segment) || indexFile(segment).exists();
    }

    @Override
    public boolean remove(FileVersion segment) {
        indexes.remove(segment);
        // The return value reflects only the file deletion.
        return FileUtils.delete(indexFile(segment));
    }

    @Override
    public boolean removeAllVersions(long segment) {
        // The range from (segment, 0) up to (segment + 1, 0) covers every version of the segment;
        // allMatch stops at the first remove that returns false, leaving later versions in place.
        return new ArrayList<>(indexes.subMap(new FileVersion(segment, 0), new FileVersion(segment + 1, 0)).keySet())
                .stream().allMatch(this::remove);
    }

    @Override
    public List<File> indexFiles(FileVersion segment) {
        File file = indexFile(segment);
        return file.exists() ? List.of(file) : List.of();
    }

    @Override
    public Stream<File> getBackupFilenames(long lastSegmentBackedUp, int lastVersionBackedUp) {
        // tailMap excludes the given version, so only versions after the last one backed up are
        // listed, and (-1, -1) lists them all; active segments are not in indexes, so they are
        // never listed.
        return indexes.tailMap(new FileVersion(lastSegmentBackedUp, lastVersionBackedUp), false).keySet().stream()
                      .map(this::indexFile);
    }

    @Override
    public void cleanup(boolean delete) {
        if (delete) {
            // Files are deleted only for closed versions; both maps are cleared either way.
            indexes.keySet().forEach(segment -> FileUtils.delete(indexFile(segment)));
        }
        indexes.clear();
        activeIndexes.clear();
    }
}
