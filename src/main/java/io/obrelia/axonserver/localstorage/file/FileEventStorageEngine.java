/*
 * Keeps its read and write state in memory next to the files: a map from segment number to file, a
 * byte position for each token, and the first and next token. init must run once before any store.
 * It rebuilds that state, checks that the segments follow each other without gaps, and tells the
 * next tier which segments to take. init, store, close and the segment listings are synchronized.
 * Reads run without the lock, using the positions array and the volatile next token.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.config.FileSystemMonitor;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.QueryOptions;
import io.obrelia.axonserver.localstorage.SegmentNumberAndFile;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.localstorage.transformation.EventTransformerFactory;
import io.obrelia.axonserver.metric.MeterFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Event storage engine that writes the events of a context to segment files in its storage folder. A segment file
 * holds each event as its size and its serialized bytes; a new segment starts, named after its first token, once the
 * current one reaches the segment size. The positions of the events are kept in memory, read again from the files
 * when the engine opens; the events of each aggregate are found through the index manager, which writes the index of
 * a segment once the next one starts. A completed segment is handed over to the next tier, which shares the storage
 * folder and reads its events from then on; when the engine opens, that tier takes all but the last segment.
 */
public class FileEventStorageEngine implements EventStorageEngine {

    private static final int TRANSACTION_VERSION = 2;

    private final EventTypeContext type;
    private final Supplier<StorageProperties> storagePropertiesSupplier;
    private final String storagePath;
    /**
     * Maps each segment number, which is the token of its first event, to its file, in ascending
     * order. The last entry is the segment being written.
     */
    private final ConcurrentSkipListMap<Long, File> segments = new ConcurrentSkipListMap<>();
    private final IndexManager indexManager;
    private final FileSystemMonitor fileSystemMonitor;
    private final List<Runnable> closeListeners = new CopyOnWriteArrayList<>();
    private final Supplier<? extends StorageTier> nextTierSupplier;
    /**
     * Segments whose events are read through the next tier instead of from their file here.
     */
    private final Set<Long> tierSegments = ConcurrentHashMap.newKeySet();
    /**
     * Holds the byte position of each event in its segment file, at the slot of its token minus
     * the first token.
     */
    private long[] positions = new long[1024];
    private long firstToken;
    /**
     * The token the next stored event will get. It is volatile so that readers outside the lock
     * see how far the store has been written.
     */
    private volatile long nextToken;
    /**
     * The file new events are appended to; null until the first store and again after close.
     */
    private RandomAccessFile current;
    private long currentSegment = -1;

    public FileEventStorageEngine(EventTypeContext type, IndexManager indexManager,
                                  EventTransformerFactory eventTransformerFactory,
                                  Supplier<StorageProperties> storagePropertiesSupplier,
                                  Supplier<? extends StorageTier> nextTierSupplier, MeterFactory meterFactory,
                                  FileSystemMonitor fileSystemMonitor, String storagePath) {
        this.type = type;
        this.indexManager = indexManager;
        this.storagePropertiesSupplier = storagePropertiesSupplier;
        this.fileSystemMonitor = fileSystemMonitor;
        this.storagePath = storagePath;
        this.nextTierSupplier = nextTierSupplier;
    }

    @Override
    public synchronized void init(boolean validate) {
        File folder = FileUtils.checkCreateDirectory(new File(storagePath));
        // The index manager is set up before the segments are read, because reading an unindexed
        // segment adds entries to it.
        indexManager.init();
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        // Free space on the storage path is watched against the configured minimum and warning
        // levels.
        fileSystemMonitor.registerPath(type.toString(), Paths.get(storagePath), storageProperties.minFreeSpace(),
                                       storageProperties.warnFreeSpace());
        String suffix = storageProperties.getEventsSuffix();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(suffix));
        // Each file's segment number comes from its name. Only files with the events suffix count,
        // and an unreadable folder counts as empty.
        Arrays.stream(files == null ? new File[0] : files)
              .forEach(file -> segments.put(FileUtils.process(file.getName()).segment(), file));
        // The lowest segment number becomes the first token; an empty store starts at token 0.
        firstToken = segments.isEmpty() ? 0 : segments.firstKey();
        nextToken = firstToken;
        for (Map.Entry<Long, File> segment : segments.entrySet()) {
            // Each segment must start right after the last event of the one before. Example: if
            // segment 0 holds 100 events, the next token becomes 100, so the next file must be
            // segment 100. Any other number stops init with a read error.
            if (segment.getKey() != nextToken) {
                throw new MessagingPlatformException(ErrorCode.DATAFILE_READ_ERROR,
                                                     type + ": segment " + segment.getKey() + " does not follow token "
                                                             + nextToken);
            }
            FileVersion fileVersion = new FileVersion(segment.getKey(), 0);
            // Only version 0 of each segment is checked. When its index is valid, the entries are
            // not added again.
            boolean indexed = indexManager.validIndex(fileVersion);
            readSegment(segment.getKey(), segment.getValue(), indexed);
            // A segment that lacked a valid index gets it written now, except the last segment,
            // which stays active for new events.
            if (!indexed && !segment.getKey().equals(segments.lastKey())) {
                indexManager.complete(fileVersion);
            }
        }
        StorageTier nextTier = nextTierSupplier.get();
        if (nextTier != null) {
            // All segments before the last one go to the next tier. With no segments, the bound is
            // the next token, 0, so the tier takes nothing.
            long last = segments.isEmpty() ? nextToken : segments.lastKey();
            nextTier.initSegments(last);
            tierSegments.addAll(segments.headMap(last).keySet());
        }
    }

    /**
     * Walks the entries of a segment file from the start, giving each one the next token and
     * recording its position. Aggregate entries are indexed only when the segment has no valid
     * index.
     */
    private void readSegment(long segment, File file, boolean indexed) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long position = 0;
            while (position + Integer.BYTES <= raf.length()) {
                raf.seek(position);
                int size = raf.readInt();
                // A size of zero or less, or an entry that runs past the end of the file, ends the
                // walk, so a partly written tail is left out. Example: in a 110-byte file, an
                // entry at 100 with size 20 would end at 124, so it is skipped.
                if (size <= 0 || position + Integer.BYTES + size > raf.length()) {
                    break;
                }
                byte[] bytes = new byte[size];
                raf.readFully(bytes);
                SerializedEvent event = new SerializedEvent(bytes);
                // An empty identifier makes index record the position only.
                index(segment, nextToken, position, indexed ? "" : event.getAggregateIdentifier(),
                      event.getAggregateSequenceNumber());
                nextToken++;
                position += Integer.BYTES + size;
            }
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.DATAFILE_READ_ERROR, type + ": " + file, e);
        }
    }

    private void index(long segment, long token, long position, String aggregateIdentifier,
                       long sequenceNumber) {
        // Slots count from the first token. Example: token 1050 with first token 1000 goes to slot
        // 50.
        int slot = (int) (token - firstToken);
        // One doubling is enough, because tokens arrive one at a time and each lands at most one
        // slot past the end.
        if (slot >= positions.length) {
            positions = Arrays.copyOf(positions, positions.length * 2);
        }
        positions[slot] = position;
        if (!aggregateIdentifier.isEmpty()) {
            indexManager.addToActiveSegment(segment, aggregateIdentifier,
                                            new IndexEntry(sequenceNumber, (int) position, token));
        }
    }

    @Override
    public EventTypeContext getType() {
        return type;
    }

    @Override
    public synchronized long store(List<Event> events) {
        // The first token of the batch is returned; an empty list returns the next token and
        // writes no events.
        long first = nextToken;
        try {
            // The size check runs once per batch, so one batch may carry a segment past the
            // segment size; the next batch then starts a new segment. The first store after init
            // also comes here, because no file is open yet.
            if (current == null || current.length() >= storagePropertiesSupplier.get().getSegmentSize()) {
                startSegment();
            }
            for (Event event : events) {
                byte[] bytes = event.toByteArray();
                // Each entry is appended at the end of the file: a four-byte length, then the
                // event bytes.
                long position = current.length();
                current.seek(position);
                current.writeInt(bytes.length);
                current.write(bytes);
                // Indexing right after the write makes the event readable by token and by
                // aggregate.
                index(currentSegment, nextToken, position, event.getAggregateIdentifier(),
                      event.getAggregateSequenceNumber());
                nextToken++;
            }
            return first;
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.OTHER, type + ": " + e.getMessage(), e);
        }
    }

    /**
     * After a restart, the last segment is reopened if it still has room. Once it is full, its
     * index is written, it is handed over, and a new segment named after the next token begins.
     * Example: with a segment size of 1000, last segment 0 at 1200 bytes and next token 57,
     * segment 57 starts.
     */
    private void startSegment() throws IOException {
        if (current != null) {
            current.close();
        }
        boolean full = !segments.isEmpty() && segments.lastEntry().getValue().length()
                >= storagePropertiesSupplier.get().getSegmentSize();
        if (full) {
            indexManager.complete(new FileVersion(segments.lastKey(), 0));
            handover(segments.lastKey());
        }
        currentSegment = segments.isEmpty() || full ? nextToken : segments.lastKey();
        File file = storagePropertiesSupplier.get().dataFile(storagePath, new FileVersion(currentSegment, 0));
        segments.put(currentSegment, file);
        // Mode rw creates the file when it is new, and store always seeks to the end, so events
        // already there are kept.
        current = new RandomAccessFile(file, "rw");
    }

    /**
     * Hands a completed segment over to the next tier. Its file stays where it is, in the folder that the tier shares,
     * so there is no content or index to copy; once the tier holds it, its events are read from there.
     */
    private void handover(long segment) {
        StorageTier nextTier = nextTierSupplier.get();
        if (nextTier == null) {
            return;
        }
        FileVersion fileVersion = new FileVersion(segment, 0);
        // The handed-over segment carries no content stream, index files or older versions. It
        // carries only its id and each aggregate's latest sequence number, taken from the index
        // just written. The callback adds the segment to the tier set, which from then on routes
        // its reads to the tier.
        nextTier.handover(new Segment() {
            @Override
            public FileVersion id() {
                return fileVersion;
            }

            @Override
            public Supplier<InputStream> contentProvider() {
                return () -> null;
            }

            @Override
            public Supplier<List<File>> indexProvider() {
                return List::of;
            }

            @Override
            public Supplier<List<File>> previousVersions() {
                return List::of;
            }

            @Override
            public Stream<AggregateSequence> latestSequenceNumbers() {
                return indexManager.latestSequenceNumbers(fileVersion)
                                   .map(entries -> new AggregateSequence(entries.aggregateId(),
                                                                         entries.entries().lastSequenceNumber()));
            }
        }, () -> tierSegments.add(segment));
    }

    private SerializedEvent read(long token) {
        // The segment is the greatest segment number not above the token, and the position comes
        // from the token's slot. Example: with segments 0 and 100 and first token 0, token 130 is
        // read from segment 100 at the position in slot 130.
        return read(segments.floorKey(token), positions[(int) (token - firstToken)]);
    }

    private SerializedEvent read(long segment, long position) {
        // A segment taken by the next tier is read through that tier's event source; a tier that
        // gives no source ends in a read error.
        if (tierSegments.contains(segment)) {
            return nextTierSupplier.get().eventSource(segment)
                                   .orElseThrow(() -> new MessagingPlatformException(
                                           ErrorCode.DATAFILE_READ_ERROR, type + ": no segment " + segment))
                                   .readEvent((int) position);
        }
        return read(segments.get(segment), position);
    }

    private SerializedEvent read(File file, long position) {
        // A new source is made for every read, with the segment number taken from the file name.
        return new InputStreamEventSource(file, FileUtils.process(file.getName()).segment(), null)
                .readEvent((int) position);
    }

    /**
     * @return the events of an aggregate, found through the index, from the first sequence number up to the last one
     * (not included), in the order of their sequence numbers
     */
    private List<SerializedEvent> aggregateEvents(String aggregateIdentifier, long firstSequenceNumber,
                                                  long lastSequenceNumber, long minToken) {
        List<SerializedEvent> events = new ArrayList<>();
        // Looks up all index entries of the aggregate from the minimum token on; each entry's
        // position is then read from its own segment.
        SortedMap<FileVersion, IndexEntries> entries = indexManager.lookupAggregate(aggregateIdentifier,
                                                                                    firstSequenceNumber,
                                                                                    lastSequenceNumber,
                                                                                    Long.MAX_VALUE,
                                                                                    minToken);
        entries.forEach((fileVersion, segmentEntries) -> segmentEntries.positions().forEach(
                position -> events.add(read(fileVersion.segment(), position))));
        // Events are filtered again by their own sequence numbers, keeping the first number and
        // excluding the last, then sorted, whatever order the index gave them in.
        events.removeIf(event -> event.getAggregateSequenceNumber() < firstSequenceNumber
                || event.getAggregateSequenceNumber() >= lastSequenceNumber);
        events.sort(Comparator.comparingLong(SerializedEvent::getAggregateSequenceNumber));
        return events;
    }

    @Override
    public Optional<Long> getLastSequenceNumber(String aggregateIdentifier, SearchHint searchHint) {
        return indexManager.getLastSequenceNumber(aggregateIdentifier, searchHint, Long.MAX_VALUE);
    }

    @Override
    public Optional<SerializedEvent> getLastEvent(String aggregateIdentifier, long minSequenceNumber,
                                                  long maxSequenceNumber) {
        List<SerializedEvent> last = new ArrayList<>();
        // Asks for at most one event, with no filter, highest first, so the result is the event
        // with the highest sequence number in the range, or empty.
        processEventsPerAggregateHighestFirst(aggregateIdentifier, minSequenceNumber, maxSequenceNumber, 1,
                                              e -> true, last::add);
        return last.stream().findFirst();
    }

    @Override
    public void processEventsPerAggregate(String aggregateIdentifier, long firstSequenceNumber,
                                          long lastSequenceNumber, long minToken,
                                          Consumer<SerializedEvent> eventConsumer) {
        aggregateEvents(aggregateIdentifier, firstSequenceNumber, lastSequenceNumber, minToken).forEach(eventConsumer);
    }

    @Override
    public void processEventsPerAggregateHighestFirst(String aggregateIdentifier, long minSequenceNumber,
                                                      long maxSequenceNumber, int maxResults,
                                                      Predicate<SerializedEvent> filter,
                                                      Consumer<SerializedEvent> eventConsumer) {
        // The maximum given here is included, so one is added to make it the exclusive end that
        // aggregateEvents expects; Long.MAX_VALUE is kept as is to avoid overflow. Example:
        // minimum 0 and maximum 5 read sequence numbers 0 to 5.
        List<SerializedEvent> events = aggregateEvents(aggregateIdentifier, minSequenceNumber,
                                                       maxSequenceNumber == Long.MAX_VALUE ? maxSequenceNumber
                                                               : maxSequenceNumber + 1, 0);
        int found = 0;
        // Walks down from the highest sequence number and stops after maxResults events have
        // passed the filter; rejected events do not count.
        for (int i = events.size() - 1; i >= 0 && found < maxResults; i--) {
            if (filter.test(events.get(i))) {
                eventConsumer.accept(events.get(i));
                found++;
            }
        }
    }

    @Override
    public void query(QueryOptions queryOptions, Predicate<EventWithToken> consumer) {
        // try-with-resources closes the iterator even when the consumer stops early.
        try (CloseableIterator<SerializedEventWithToken> iterator = getGlobalIterator(queryOptions.getMinToken())) {
            while (iterator.hasNext()) {
                SerializedEventWithToken event = iterator.next();
                // Stops at the first token past the maximum, or as soon as the consumer returns
                // false.
                if (event.getToken() > queryOptions.getMaxToken()
                        || !consumer.test(event.toEventWithToken())) {
                    return;
                }
            }
        }
    }

    @Override
    public CloseableIterator<SerializedEventWithToken> getGlobalIterator(long start) {
        // The next token is read once, so this iterator never sees events stored after the call.
        long last = nextToken;
        return new CloseableIterator<>() {
            // A start below the first token begins at the first token. Example: start 0 with first
            // token 500 begins at 500.
            private long token = Math.max(start, firstToken);

            @Override
            public boolean hasNext() {
                return token < last;
            }

            @Override
            public SerializedEventWithToken next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                SerializedEventWithToken event = new SerializedEventWithToken(token, read(token));
                token++;
                return event;
            }

            @Override
            public void close() {
                // Closing moves the iterator to the end, so hasNext turns false.
                token = last;
            }
        };
    }

    @Override
    public synchronized List<SegmentNumberAndFile> closedSegments() {
        if (segments.isEmpty()) {
            return List.of();
        }
        // Every segment except the last one, which is still being written; with one segment or
        // none, the list is empty.
        return segments.headMap(segments.lastKey()).entrySet().stream()
                       .map(segment -> new SegmentNumberAndFile(segment.getKey(), segment.getValue()))
                       .toList();
    }

    @Override
    public synchronized long lastSegment() {
        return segments.isEmpty() ? -1 : segments.lastKey();
    }

    @Override
    public EventIterator eventIteratorForSegment(long segment) {
        // Any segment known here is accepted, including those the next tier reads.
        if (!segments.containsKey(segment)) {
            throw new MessagingPlatformException(ErrorCode.DATAFILE_READ_ERROR, type + ": no segment " + segment);
        }
        return new EventIterator() {
            // A segment's number is its first token, so iteration begins there.
            private long token = segment;
            private int position;
            private boolean open = true;

            @Override
            public int position() {
                return position;
            }

            @Override
            protected boolean isOpen() {
                return open;
            }

            @Override
            protected void release() {
                open = false;
            }

            @Override
            public boolean hasNext() {
                // Stops at the end of the store, or when the token falls into the next segment,
                // where floorKey no longer gives this segment.
                return open && token < nextToken && segments.floorKey(token) == segment;
            }

            @Override
            public EventInformation next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                SerializedEvent event = read(token);
                int start = (int) positions[(int) (token - firstToken)];
                // Position ends just after the event: its start, plus the four size bytes, plus
                // its size. Example: an event at 0 of size 100 leaves position at 104.
                position = start + Integer.BYTES + event.getSize();
                return new EventInformation(start, new SerializedEventWithToken(token++, event));
            }
        };
    }

    @Override
    public long getFirstToken() {
        // Gives -1 when nothing is stored, because the first and next token are then equal.
        return nextToken == firstToken ? -1 : firstToken;
    }

    @Override
    public long getLastToken() {
        // Gives -1 for an empty store that starts at token 0.
        return nextToken - 1;
    }

    @Override
    public long getTokenAt(long instant) {
        // Scans the events in token order and returns the token of the first one stamped at or
        // after the instant. If there is none, it returns the next token, which no event holds
        // yet.
        try (CloseableIterator<SerializedEventWithToken> iterator = getGlobalIterator(firstToken)) {
            while (iterator.hasNext()) {
                SerializedEventWithToken event = iterator.next();
                if (event.getEvent().getTimestamp() >= instant) {
                    return event.getToken();
                }
            }
        }
        return nextToken;
    }

    @Override
    public int transactionVersion() {
        return TRANSACTION_VERSION;
    }

    @Override
    public void registerCloseListener(Runnable listener) {
        closeListeners.add(listener);
    }

    @Override
    public synchronized void close(boolean deleteData) {
        try {
            if (current != null) {
                current.close();
                current = null;
            }
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.OTHER, type + ": " + e.getMessage(), e);
        }
        // Listeners run on every close; the next tier is then closed with the same delete flag.
        closeListeners.forEach(Runnable::run);
        StorageTier nextTier = nextTierSupplier.get();
        if (nextTier != null) {
            nextTier.close(deleteData);
        }
        // Clearing the tier segments routes any later reads back to the files here.
        tierSegments.clear();
        indexManager.cleanup(deleteData);
        // Only with deleteData are the segment files removed and the tokens reset to 0, so a later
        // init finds an empty store.
        if (deleteData) {
            segments.values().forEach(FileUtils::delete);
            segments.clear();
            firstToken = nextToken = 0;
        }
    }
}
