/*
 * Keeps one segment file memory-mapped and reads and appends to it in place. initialize must run
 * before anything else: it opens or creates the file, maps it and calls validate, which scans the
 * transactions to refill the position index and the transaction start table and to set head and
 * writePosition. write appends one transaction at writePosition. Readers use transactionIterator,
 * from the transaction holding a sequence, or read, through the position index, and neither reads
 * past writePosition. retain, close and delete share a reference count that decides when the
 * channel and the index are released.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.engine.ReadableSegment;
import io.obrelia.axonserver.eventstore.disruptor.engine.WritableSegment;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.SegmentCodec;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.TransactionCodec;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.pos_index.PositionIndex;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A segment file, memory mapped at its full capacity: a 5-byte header ({@link SegmentCodec}: version, flags with the
 * sealed bit), then the transactions ({@link TransactionCodec}: event count, then the length-prefixed events); a
 * zero count ends the written part. The positions of the events are kept in a position index.
 */
public class ReadWriteFileSegment implements ReadableSegment, WritableSegment {

    static final Logger LOGGER = LoggerFactory.getLogger(ReadWriteFileSegment.class);
    static final TransactionCodec CODEC = new TransactionCodec();
    private static final EventCodec EVENT_CODEC = new EventCodec();
    /**
     * One version byte plus a four-byte flags int, the same layout SegmentCodec decodes.
     */
    private static final int HEADER_SIZE = 5;
    private static final int FLAGS_OFFSET = 1;
    private static final int SEALED = 1;

    private final long baseSequence;
    private final Path path;
    private final int capacity;
    private final boolean writable;
    private final int version;
    private final PositionIndex positionIndex;
    /**
     * Maps the first sequence of each transaction to the byte offset of its event count;
     * floorEntry on it finds the transaction that holds a sequence.
     */
    private final NavigableMap<Long, Integer> transactionStarts = new ConcurrentSkipListMap<>();
    /**
     * Starts at 1 for the creator; each retain adds one and each close removes one.
     */
    private final AtomicInteger references = new AtomicInteger(1);
    private FileChannel channel;
    private ByteBuf buffer;
    /**
     * head is the next sequence to write and writePosition the offset where the next count goes;
     * both are volatile so that readers on other threads see each append.
     */
    private volatile long head;
    private volatile int writePosition;

    public ReadWriteFileSegment(ReadWriteFileSegmentFactory.SegmentRequest request) {
        // Only fields are set here: channel and buffer stay null until initialize is called, so
        // every other method needs that call first.
        this.baseSequence = request.baseSequence;
        this.path = request.path;
        this.capacity = request.capacity;
        this.writable = request.writable;
        this.version = request.options;
        this.positionIndex = request.positionIndexManager.createPositionIndex(request.baseSequence, request.options);
    }

    /**
     * Opens the file, creating it when it is absent and the segment is writable, and reads the positions of its
     * events.
     */
    public void initialize() throws DataConsistencyException, IOException {
        boolean exists = Files.exists(path);
        if (!exists && !writable) {
            throw new DataConsistencyException("Segment file " + path + " does not exist");
        }
        channel = FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE);
        // An existing file is mapped at its current length, and at least the header, so nothing
        // already written is cut off. A new file is mapped at full capacity, which grows the file
        // to that size.
        long size = exists ? Math.max(channel.size(), HEADER_SIZE) : capacity;
        MappedByteBuffer mapped = channel.map(FileChannel.MapMode.READ_WRITE, 0, size);
        buffer = Unpooled.wrappedBuffer(mapped);
        buffer.clear();
        // The index is emptied because validate adds every event position back from the file.
        positionIndex.initEmpty();
        validate();
    }

    /**
     * Reads all transactions from the header on, and records where each transaction and event starts.
     */
    public void validate() throws DataConsistencyException {
        ByteBuf reader = buffer.duplicate().setIndex(HEADER_SIZE, buffer.capacity());
        long sequence = baseSequence;
        transactionStarts.clear();
        // A transaction starts only where four bytes remain and the count is positive; a zero
        // count, or too little room, marks the end of the written part.
        while (reader.readableBytes() >= Integer.BYTES && reader.getInt(reader.readerIndex()) > 0) {
            int start = reader.readerIndex();
            int count = reader.readInt();
            transactionStarts.put(sequence, start);
            for (int i = 0; i < count; i++) {
                // The recorded position is that of the event's length prefix, which is where read
                // later hands the buffer to the event codec.
                positionIndex.add(sequence++, reader.readerIndex());
                if (reader.readableBytes() < Integer.BYTES) {
                    throw new DataConsistencyException("Truncated transaction at " + start + " in " + path);
                }
                // Skips the four-byte length plus the event body. Example: with base 100 and
                // transactions of 2 events and 1 event, transactionStarts gets keys 100 and 102,
                // head becomes 103, and writePosition points at the zero count after the last
                // event.
                reader.skipBytes(Integer.BYTES + reader.getInt(reader.readerIndex()));
            }
        }
        head = sequence;
        writePosition = reader.readerIndex();
    }

    ReadWriteFileSegment retain() {
        references.incrementAndGet();
        return this;
    }

    @Override
    public boolean sealed() {
        return (buffer.getInt(FLAGS_OFFSET) & SEALED) != 0;
    }

    /**
     * Marks the segment sealed: no more events are written to it.
     */
    public void seal() {
        // Sets the sealed bit and keeps the other flags, then forces the channel before the index
        // is sealed.
        buffer.setInt(FLAGS_OFFSET, buffer.getInt(FLAGS_OFFSET) | SEALED);
        force();
        positionIndex.seal();
    }

    @Override
    public long firstGlobalSequence() {
        return baseSequence;
    }

    @Override
    public long headOfSegment() {
        return head;
    }

    public int version() {
        return version;
    }

    public Path path() {
        return path;
    }

    @Override
    public TransactionIterator transactionIterator(long globalSequence) throws DataConsistencyException {
        Map.Entry<Long, Integer> start = transactionStarts.floorEntry(globalSequence);
        // A sequence below every transaction start, which includes every sequence of an empty
        // segment, starts at writePosition, so the reader is empty and the iterator yields
        // nothing.
        int position = start == null ? writePosition : start.getValue();
        long sequence = start == null ? head : start.getKey();
        ByteBuf reader = buffer.duplicate().setIndex(position, writePosition);
        return new TransactionIterator() {
            private long nextSequence = sequence;
            // Decodes one transaction ahead, and hasNext only checks that result. Iteration starts
            // at the transaction's first event, so asking for 101 in a transaction holding 100 to
            // 102 yields events from 100 on.
            private TransactionCodec.DecodingResult result = CODEC.decodeNext(reader);

            {
                LOGGER.atTrace().log(ContextName.decode(""), Long.valueOf(sequence));
            }

            @Override
            public boolean hasNext() {
                return result.eventCount() > 0;
            }

            @Override
            public List<SequencedEvent> next() throws DataConsistencyException {
                if (!hasNext()) {
                    throw new NoSuchElementException(EventNotFoundException.decode(""));
                }
                List<SequencedEvent> events = new ArrayList<>(result.events().size());
                for (int index = 0; index < result.events().size(); ++index) {
                    Sequence eventSequence = RegularSequence.seq(nextSequence + index);
                    events.add(new SequencedEvent.SimpleSequencedEvent(eventSequence, result.events().get(index)));
                }
                nextSequence += result.eventCount();
                try {
                    // The following transaction is decoded before this batch is returned, so a
                    // corrupt following transaction makes this call throw.
                    result = CODEC.decodeNext(reader);
                    return events;
                } catch (RuntimeException e) {
                    LOGGER.atInfo().log(ContextName.decode(""), Long.valueOf(nextSequence), e.getMessage());
                    throw e;
                }
            }
        };
    }

    @Override
    public Event read(long globalSequence) {
        int position = positionIndex.find(globalSequence)
                                    .orElseThrow(() -> new EventNotFoundException(
                                            "Event " + globalSequence + " not in segment " + baseSequence));
        // The duplicate, bounded by writePosition, leaves the shared buffer's indexes untouched.
        return EVENT_CODEC.readEvent(buffer.duplicate().setIndex(position, writePosition));
    }

    @Override
    public void verify() {
        try {
            validate();
        } catch (DataConsistencyException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public void write(long sequence, List<Event> events) throws DataConsistencyException {
        if (sequence != head) {
            throw new DataConsistencyException("Append at " + sequence + " to segment " + baseSequence
                                                       + " whose head is " + head);
        }
        if (!hasEnoughSpace(sequence, events)) {
            throw new DataConsistencyException("No room in segment " + baseSequence + " for " + events.size()
                                                       + " events");
        }
        int position = writePosition;
        ByteBuf writer = buffer.duplicate().writerIndex(position);
        writer.writeInt(events.size());
        long next = sequence;
        for (Event event : events) {
            positionIndex.add(next++, writer.writerIndex());
            EVENT_CODEC.writeEvent(event, writer);
        }
        // The transaction start, writePosition and head are set only after every event is written,
        // so a reader bounded by writePosition never sees a half-written transaction.
        transactionStarts.put(sequence, position);
        writePosition = writer.writerIndex();
        head = next;
    }

    @Override
    public boolean hasEnoughSpace(long base, List<Event> payload) {
        long needed = Integer.BYTES;
        for (Event event : payload) {
            needed += EVENT_CODEC.serializedSize(event);
        }
        // Counts the event count int, the events, and four more bytes so that a zero count still
        // fits to end the written part. Example: writePosition 1000, capacity 1100, events of 40
        // and 50 bytes: 4 + 90 + 4 = 98, and 1098 ≤ 1100 fits.
        return writePosition + needed + Integer.BYTES <= buffer.capacity();
    }

    public void force() {
        try {
            channel.force(false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Releases one reference; the file is unmapped once none is left.
     */
    @Override
    public void close() {
        // Only the call that brings the count to zero closes the channel and releases the index;
        // earlier calls just drop a reference.
        if (references.decrementAndGet() == 0) {
            try {
                channel.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            positionIndex.release();
        }
    }

    @Override
    public void delete() {
        // Forces the count to 1 so that the close below releases the channel and the index,
        // whatever retains are outstanding.
        references.set(1);
        close();
        try {
            Files.deleteIfExists(path);
            positionIndex.delete();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public long size() {
        // Returns the mapped capacity, not the number of bytes written.
        return capacity;
    }
}
