/*
 * Reads replicated log entries from one segment held in a ByteBuffer, either at a given byte
 * offset or one after another through iterators. Every read works on a duplicate of the shared
 * buffer so each caller keeps its own position. Each read raises activeOperations while it runs,
 * and an open iterator holds one count from its creation until it is closed. Closing the source
 * closes its iterators and makes later reads fail. If configured, it also hands the buffer to
 * CleanUtils, which frees it only once the count is zero.
 */
package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.cluster.MissingNodeForGroupException;
import io.obrelia.axonserver.cluster.StateChanged;
import io.obrelia.axonserver.cluster.exception.ErrorCode;
import io.obrelia.axonserver.cluster.exception.IteratorClosedException;
import io.obrelia.axonserver.cluster.exception.LogException;
import io.obrelia.axonserver.cluster.util.AxonThreadFactory;
import io.obrelia.axonserver.grpc.cluster.Config;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.LeaderElected;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import java.nio.ByteBuffer;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ByteBufferEntrySource implements EntrySource {

    private static final Logger logger = LoggerFactory.getLogger(ByteBufferEntrySource.class);
    // a segment file starts with a version byte and an int of flags
    static final int HEADER_LENGTH = 5;

    protected final String name;
    protected final ByteBuffer buffer;
    /**
     * Set once by close; ensureOpen checks it before every read.
     */
    private final AtomicBoolean closed = new AtomicBoolean();
    /**
     * Reads in progress plus open iterators; CleanUtils waits for this to reach zero before
     * freeing the buffer.
     */
    protected final AtomicInteger activeOperations = new AtomicInteger();
    private final boolean forceCleanMmapIndex;
    /**
     * Iterators created and not yet closed, kept in a concurrent set so iterators can add and
     * remove themselves while close walks it.
     */
    private final Set<SegmentEntryIterator> iterators = ConcurrentHashMap.newKeySet();

    public ByteBufferEntrySource(String name, ByteBuffer buffer, StorageProperties storageProperties) {
        this.name = name;
        // Moves past the header so the shared buffer's position starts at the first record.
        buffer.position(HEADER_LENGTH);
        this.buffer = buffer;
        this.forceCleanMmapIndex = storageProperties.isForceCleanMmapIndex();
    }

    /**
     * True while any read is running or any iterator is still open.
     */
    public boolean isInUse() {
        if (activeOperations.get() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Iterators are closed first so their counts are released before cleaning is scheduled.
     * compareAndSet hands the buffer to CleanUtils at most once, even if close is called
     * repeatedly, and only when forceCleanMmapIndex is set. CleanUtils reads the delay in seconds.
     */
    public void close(long delay) {
        iterators.forEach(SegmentEntryIterator::close);
        iterators.clear();
        if (closed.compareAndSet(false, true) && forceCleanMmapIndex) {
            CleanUtils.clean(buffer, () -> activeOperations.get() == 0, delay, name);
        }
    }

    public void clean(long delay) {
        close(delay);
    }

    public boolean isClosed() {
        return closed.get();
    }

    /**
     * Each read calls this after raising the counter, so a read that starts after close fails with
     * IteratorClosedException.
     */
    protected void ensureOpen() {
        if (closed.get()) {
            throw new IteratorClosedException(AxonThreadFactory.g(""));
        }
    }

    /**
     * Reads the record at an absolute byte offset through a duplicate with its own position, so
     * neither the shared buffer nor other readers move. The index is supplied by the caller
     * because the record does not store it.
     */
    @Override
    public Entry readLogEntry(int offset, long nextIndex) {
        activeOperations.incrementAndGet();
        try {
            ensureOpen();
            ByteBuffer readBuffer = buffer.duplicate();
            readBuffer.position(offset);

            return readEntry(readBuffer, nextIndex);
        } finally {
            activeOperations.decrementAndGet();
        }
    }

    /**
     * Decodes one record from readBuffer's position and leaves the position at the next record.
     * Layout is int length, one byte, long term, int data case, length content bytes, then a
     * trailing int, so 21 + length bytes in all. A record at 5 with length 10 ends at 36. A length
     * of 0 or -1 means no record and yields null.
     */
    private Entry readEntry(ByteBuffer readBuffer, long nextIndex) {

        // -2 shows in the error message that the length itself could not be read.
        int length = -2;
        try {

            if ((length = readBuffer.getInt()) == 0 || length == -1) {
                return null;
            }
            // skip the single byte that follows the length
            readBuffer.get();

            long term = readBuffer.getLong();
            // forNumber gives null for an unknown number, and the switch below then throws, which
            // surfaces as the LogException.
            Entry.DataCase dataCase = Entry.DataCase.forNumber(readBuffer.getInt());
            byte[] content = new byte[length];
            readBuffer.get(content);
            Entry.Builder builder = Entry.newBuilder()
                                         .setTerm(term)
                                         .setIndex(nextIndex);

            switch (dataCase) {
                case SERIALIZEDOBJECT:
                    builder.setSerializedObject(SerializedObject.parseFrom(content));
                    break;
                case NEWCONFIGURATION:
                    builder.setNewConfiguration(Config.parseFrom(content));
                    break;
                case LEADERELECTED:
                    builder.setLeaderElected(LeaderElected.parseFrom(content));
                    break;
            }

            // skip the trailing int after the content
            readBuffer.getInt();
            logger.trace(StateChanged.g(""), name, readBuffer.position());
            return builder.build();
        } catch (Exception e) {
            // Any failure is wrapped together with the length and index, including an underflow on
            // a truncated record or a protobuf parse error.
            throw new LogException(ErrorCode.FILE_READ_ERROR, length + "" + nextIndex, e);
        }
    }

    /**
     * index is the absolute byte offset of a record. The term follows the 4-byte length and the 1
     * skipped byte, so a record at 100 has its term at 105. An absolute get leaves the shared
     * position untouched.
     */
    @Override
    public long readTerm(Integer index) {
        activeOperations.incrementAndGet();
        try {
            ensureOpen();
            return buffer.getLong(index + 1 + 4);
        } finally {
            activeOperations.decrementAndGet();
        }
    }

    /**
     * On success the increment is not released here. The new iterator keeps it until its close,
     * which keeps isInUse true and blocks cleaning meanwhile.
     */
    @Override
    public LogSegmentEntryIterator createLogEntryIterator(long index, int position) {
        activeOperations.incrementAndGet();
        try {
            ensureOpen();
            ByteBuffer iteratorBuffer = buffer.duplicate();
            iteratorBuffer.position(position);
            return new SegmentEntryIterator(iteratorBuffer, index);
        } catch (IllegalStateException e) {
            activeOperations.decrementAndGet();
            throw e;
        }
    }

    /**
     * Walks records forward from a starting position, giving them consecutive indices from the
     * starting index. It owns the activeOperations count taken by createLogEntryIterator.
     */
    public class SegmentEntryIterator implements LogSegmentEntryIterator {

        private final ByteBuffer buffer;
        private final AtomicLong nextIndex;
        private final AtomicBoolean closed = new AtomicBoolean();
        final ByteBufferEntrySource owner = ByteBufferEntrySource.this;

        public SegmentEntryIterator(ByteBuffer buffer, long nextIndex) {
            this.buffer = buffer;
            this.nextIndex = new AtomicLong(nextIndex);
            logger.debug(AxonThreadFactory.g(""),
                         name,
                         activeOperations);
            // Registering lets the source's close also close this iterator.
            iterators.add(this);
        }

        @Override
        public int position() {
            return buffer.position();
        }

        @Override
        public void close() {
            // compareAndSet and the set removal together release the count at most once, whether
            // close comes from the caller or from the source's close.
            if (closed.compareAndSet(false, true)) {
                if (iterators.remove(this)) {
                    if (activeOperations.get() <= 0) {

                        logger.debug(MissingNodeForGroupException.g(""), owner.name);
                    }
                    activeOperations.decrementAndGet();
                    logger.debug(AxonThreadFactory.g(""),
                                 owner.name,
                                 activeOperations);
                }
            }
        }

        @Override
        public Entry next() {
            // Each call reads the record at this iterator's position and advances past it.
            // getAndIncrement gives the first call the starting index, the next call that plus
            // one, and so on.
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            owner.activeOperations.incrementAndGet();
            try {
                owner.ensureOpen();
                return owner.readEntry(buffer, nextIndex.getAndIncrement());
            } finally {
                owner.activeOperations.decrementAndGet();
            }
        }

        @Override
        public boolean hasNext() {
            // A closed iterator throws instead of returning false.
            if (closed.get()) {
                throw new IteratorClosedException(owner.name + "");
            }
            owner.activeOperations.incrementAndGet();
            try {
                owner.ensureOpen();
                // Peeks at the length at the current position without moving. A positive value
                // means another record follows, while 0 or -1 marks the end of written data.
                return buffer.getInt(buffer.position()) > 0;
            } finally {
                owner.activeOperations.decrementAndGet();
            }
        }

    }
}
