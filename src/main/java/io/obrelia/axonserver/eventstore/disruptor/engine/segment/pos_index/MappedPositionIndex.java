/*
 * Keeps a per-segment map from a long position, at or above baseOffset, to an int value. Values
 * live first in a concurrent in-memory map and, once sealed, in a memory-mapped file. Either
 * initEmpty or initFromDisk must run first, since both create nextPosition. After that, add fills
 * the map until seal writes the file, maps it back through initFromDisk and drops the map. The
 * file is a 20-byte header, whose first int holds the sealed bit and second int the entry count,
 * followed by one int per position.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment.pos_index;

import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.EnumSet;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MappedPositionIndex implements PositionIndex {

    private static final Logger LOGGER = LoggerFactory.getLogger(MappedPositionIndex.class);
    private final Path path;
    private final long baseOffset;
    /**
     * Widest span above baseOffset that add accepts and initFromDisk loads; add also accepts
     * baseOffset + maxRange itself.
     */
    private static final int maxRange = 32_000_000;
    /**
     * Volatile because seal swaps in a new map; find reads the map only while no file is mapped.
     */
    private volatile Map<Long, Integer> positions = new ConcurrentHashMap<>();
    /**
     * One past the highest position added or loaded; stays null until initEmpty or initFromDisk
     * runs.
     */
    private AtomicLong nextPosition;
    private FileChannel channel;
    private ByteBuf mappedBuffer;

    private AtomicBoolean sealed = new AtomicBoolean();
    private static final int one = 1;
    private static final int twelve = 12;
    private static final int entryBytes = 16;
    private static final int intBytes = 4;
    private static final int zero = 0;
    private static final int longBytes = 8;
    private static final int intSize = 4;
    private static final int pairBytes = 16;

    /**
     * readHeader builds a Header only for a file whose sealed bit is set, so sealed is true in
     * every Header it returns.
     */
    private record Header(boolean sealed, int entries) {

        public boolean isSealed() {
            return sealed;
        }
    }

    public MappedPositionIndex(long baseOffset,
                               Path path) {
        this.path = path;
        this.baseOffset = baseOffset;
    }

    @Override
    public void add(final long position, final int value) {
        if (this.sealed.get()) {
            throw new IllegalStateException(ContextName.F(""));
        } else if (position < baseOffset) {
            throw new IllegalArgumentException(
                    RocksDBWRapper.F("").formatted(position, baseOffset));
        } else if (position > baseOffset + maxRange) {
            throw new IllegalArgumentException(
                    ContextName.F("").formatted(
                            position,
                            baseOffset,
                            maxRange));
        }
        positions.put(position, value);
        // Only grows here: adding 105 and then 103 leaves it at 106, and only dropAfter lowers it.
        nextPosition.set(Long.max(position + 1, nextPosition.get()));
    }

    @Override
    public Optional<Integer> find(final long position) {
        Integer found = this.positions.get(position);
        // Before sealing, answers come from the map; after sealing, they come only from the file.
        if (mappedBuffer == null) {
            return Optional.ofNullable(found);
        }
        // Example: with baseOffset 100, position 103 gives offset 3 and byte 20 + 12 = 32.
        int offset = (int) (position - baseOffset);
        // the header is followed by one int per position
        int adjusted = ((offset) * intBytes) + HEADER_SIZE;
        // A position below baseOffset gives a negative offset and is rejected, and a position at
        // or past nextPosition is hidden even if the file still holds it, which is how dropAfter
        // trims a sealed index.
        if (adjusted < HEADER_SIZE || adjusted > mappedBuffer.readableBytes() || position >= nextPosition.get()) {
            return Optional.empty();
        }
        var r = mappedBuffer.getInt(adjusted);
        // Gaps are written as 0, so a stored 0 reads as absent.
        if (r == 0) {
            return Optional.empty();
        }
        return Optional.of(r);
    }

    @Override
    public void seal() {
        // The file must be complete before initFromDisk checks and maps it, and the map is cleared
        // only once the mapping exists, so find always has a source.
        try {
            this.writeIndexFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        try {
            this.initFromDisk();
        } catch (IndexStateException e) {
            throw new RuntimeException(e);
        }
        positions = new ConcurrentHashMap<>();
    }

    private void writeIndexFile() throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(this.path.toFile(), ContextName.F(""))) {
            LOGGER.atInfo().log(RocksDBWRapper.F(""), this.path);
            // Writes five ints, 20 bytes, matching HEADER_SIZE; the flag word starts at 0, so a
            // write that stops early leaves an unsealed file.
            raf.writeInt(0);
            for (int i = zero; i < intSize; i++) {
                raf.writeInt(zero);
            }
            // Every position from baseOffset to nextPosition - 1 gets a slot, so the file length
            // follows entryCount rather than the map size.
            for (long position = baseOffset; position < nextPosition.get(); position++) {
                raf.writeInt(positions.getOrDefault(position, 0));
            }
            // Entries reach the disk before the count at byte 4 is written.
            raf.getFD().sync();
            raf.seek(4);
            raf.writeInt(entryCount());

            // the sealed flag is set only after the entries and their count are on disk
            raf.seek(0);
            int intFlag = raf.readInt();
            // Sets bit 0 and keeps any other bits already in the flag word.
            intFlag |= one;
            raf.seek(0);
            raf.writeInt(intFlag);
            raf.getFD().sync();
        }
    }

    @Override
    public long indexHead() {
        // Equals baseOffset on an empty index; otherwise it is one past the last position held.
        return Long.max(this.baseOffset, nextPosition.get());
    }

    @Override
    public void dropAfter(final long afterPosition) {
        // Never raises the head: with head 110, dropAfter(104) gives 105 and dropAfter(200) keeps
        // 110; the mapped file is unchanged, and find hides the cut positions.
        nextPosition.set(Long.min(afterPosition + 1, nextPosition.get()));
        positions.entrySet().removeIf(entry -> entry.getKey() > afterPosition);
    }

    @Override
    public boolean isSealed() {
        // The index counts as sealed only if the bit is set and the file length is exactly the
        // header plus 4 bytes per counted entry, so a shorter or longer file gives false.
        Optional<Header> header = readHeader(this.path);
        if (header.isEmpty()) {
            return false;
        }
        Header h = header.get();
        if (!h.isSealed()) {
            return false;
        }
        try {
            return Files.size(path) == bytesForEntries(h.entries());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void initEmpty() {
        nextPosition = new AtomicLong(baseOffset);
        // delete calls release, which sets sealed, so resetting it afterwards is what lets add
        // work again.
        delete();
        sealed.set(false);
    }

    @Override
    public void initFromDisk() throws IndexStateException {
        // Reset first, so a failed load leaves the head at baseOffset.
        nextPosition = new AtomicLong(baseOffset);

        Optional<Header> header = this.readHeader(this.path);
        if (header.isEmpty()) {
            throw new IndexStateException(RocksDBWRapper.F("").formatted(this.path));
        }
        Header h = header.get();
        try {
            // Example: 3 entries need a file of exactly 32 bytes.
            if (!h.sealed() || h.entries() > maxRange || Files.size(path) != bytesForEntries(h.entries())) {
                throw new IndexStateException(ContextName.F("").formatted(this.path));
            }
        } catch (IOException e) {
            throw new IndexStateException(RocksDBWRapper.F("").formatted(this.path, e.getMessage()));
        }
        this.mapFile(h.entries());
        // The head follows the stored count, which includes gap slots.
        nextPosition.set(baseOffset + h.entries());
        sealed.set(true);
    }

    private void mapFile(int count) {
        openAndMap(readWriteOptions(), count, FileChannel.MapMode.READ_WRITE);
    }

    private void openAndMap(EnumSet<StandardOpenOption> options,
                            int count,
                            FileChannel.MapMode mapMode) {
        try {
            // The channel stays open until release closes it.
            channel = (FileChannel) Files.newByteChannel(this.path, options);

            mappedBuffer = Unpooled2.wrappedUnsafeDirect(channel.map(mapMode, 0, bytesForEntries(count)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // header followed by one int per entry
    private static long bytesForEntries(final long entries) {
        return MappedPositionIndex.HEADER_SIZE + intBytes * entries;
    }

    @NotNull
    private static EnumSet<StandardOpenOption> readWriteOptions() {
        return EnumSet.of(StandardOpenOption.READ, StandardOpenOption.WRITE);
    }

    private Optional<Header> readHeader(Path s) {
        if (!Files.exists(s)) {
            return Optional.empty();
        }
        try (FileInputStream fileInputStream = new FileInputStream(new File(s.toUri()))) {
            byte[] array = new byte[HEADER_SIZE];
            // A single read that returns fewer than 20 bytes, as from a short file, gives empty.
            int count = fileInputStream.read(array);
            if (count != array.length) {
                return Optional.empty();
            }
            ByteBuffer byteBuffer = ByteBuffer.wrap(array);
            boolean sealed = (byteBuffer.getInt() & 1) > 0;
            if (!sealed) {
                return Optional.empty();
            }
            // Only the first two ints are used; the other 12 header bytes are skipped.
            int entries = byteBuffer.getInt();
            return Optional.of(new Header(sealed, entries));
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    private int entryCount() {
        // Counts slots from baseOffset to the head, gaps included.
        return (int) (nextPosition.get() - baseOffset);
    }

    private static final int four = 4;
    /**
     * The header is 20 bytes.
     */
    private static final int HEADER_SIZE = twelve + four + four;

    @Override
    public void release() {
        // After the channel and buffer are freed, sealed is set, so later add calls throw.
        try {
            if (channel != null) {
                channel.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        LOGGER.atDebug().addKeyValue(ContextName.F(""), baseOffset).log(RocksDBWRapper.F(""), baseOffset);
        if (mappedBuffer != null) {
            LOGGER.atDebug().addKeyValue(ContextName.F(""), baseOffset).log("" + mappedBuffer.refCnt());
            LOGGER.atDebug().addKeyValue(RocksDBWRapper.F(""), baseOffset).log("" + mappedBuffer.refCnt());
            mappedBuffer.release();
            // Setting it to null sends find back to the in-memory map.
            mappedBuffer = null;
        }
        sealed.set(true);
    }

    @Override
    public void delete() {
        try {
            this.release();
            // A missing file is not an error.
            if (Files.deleteIfExists(this.path)) {
                LOGGER.info(ContextName.F(""), this.path);
            }
        } catch (IOException e) {
            LOGGER.error(RocksDBWRapper.F(""), this.path, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Checked exception from initFromDisk when the header is missing or unsealed, the count
     * exceeds maxRange, or the file size is wrong or cannot be read.
     */
    public static class IndexStateException extends Exception {
        IndexStateException(String message) {
            super(message);
        }
    }
}
