/*
 * Keeps one value of type T durable in a small memory-mapped file of two fixed-size slots, each
 * laid out as a long index, the encoded value and an int checksum. The constructor reads both
 * slots and takes the valid one with the higher index as the current value. Each store writes to
 * the slot not holding the current value, so a torn write leaves the previous slot intact. The
 * future returned by store completes only after the mapped buffer is forced to disk, either by the
 * periodic task set up by the second constructor or by close.
 */
package io.obrelia.axonserver.storage;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileBasedSingleObjectStore<T> implements SingleObjectStore<T> {

    /**
     * The 12 bytes of slot overhead are the long index (8) and the int checksum (4).
     */
    private static final int OVERHEAD_SIZE = 8 + 4;
    private static final Logger log = LoggerFactory.getLogger(FileBasedSingleObjectStore.class);
    private static final int PAGE_SIZE = 4 * 1024;
    private final String storagePath;
    private final int elementSize;
    private final MappedByteBuffer buffer;
    /**
     * Next index to hand out; it starts one above the index of the entry loaded at startup.
     */
    private final AtomicLong index = new AtomicLong();
    /**
     * Slot, 0 or 1, that the next write goes to.
     */
    private final AtomicInteger firstPosition = new AtomicInteger();
    private final AtomicReference<Entry<T>> current = new AtomicReference<>();
    private final T defaultValue;
    private final Codec<T> codec;
    private final AtomicBoolean closed = new AtomicBoolean();
    private final AtomicBoolean updated = new AtomicBoolean();
    /**
     * Futures from store, keyed by entry index, still waiting for a flush.
     */
    private final Map<Long, CompletableFuture<Void>> futures = new ConcurrentHashMap<>();
    /**
     * Stays null when the three-argument constructor is used.
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Constructor for a file based object store.
     * @param storagePath   the path of the file to be used to store the object
     * @param defaultValue  the default value of the object, used when no value is stored yet
     * @param codec      the mapper used to serialize/deserialize the object
     */
    public FileBasedSingleObjectStore(String storagePath, T defaultValue,
                                      Codec<T> codec) {
        this.codec = codec;
        this.defaultValue = defaultValue;
        this.storagePath = storagePath;
        // readEntry reads exactly this many bytes per slot, so the layout assumes every encoded
        // value has the same length as the default's encoding.
        elementSize = codec.encode(defaultValue).length;
        // Both slots must fit in half a 4096-byte page, so an encoding may be at most 2036 bytes;
        // for example, 30 bytes gives 42-byte slots and an 84-byte file.
        if (elementSize + OVERHEAD_SIZE > PAGE_SIZE / 2) {
            throw new IllegalArgumentException("Encoded value size must be at most " + (PAGE_SIZE / 2 - OVERHEAD_SIZE)
                                                       + " bytes, but was " + (elementSize + OVERHEAD_SIZE));
        }
        try {
            buffer = createOrOpenMappedByteBuffer();
            Entry<T> first = readEntry(0);
            Entry<T> second = readEntry(1);
            // Invalid slots come back with index 0. On a fresh zero-filled file both slots tie, so
            // the second slot is taken, firstPosition stays 0 and the next index is 1. When the
            // first slot is newer, firstPosition 1 aims the next write at the older second slot.
            if (first.index > second.index) {
                current.set(first);
                firstPosition.set(1);
            } else {
                current.set(second);
            }
            this.index.set(current.get().index + 1);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Entry<T> readEntry(int i) {
        // With elementSize 20 each slot is 32 bytes, so slot 1 starts at offset 32.
        int offset = i * (elementSize + OVERHEAD_SIZE);
        this.buffer.position(offset);
        long idx = this.buffer.getLong();
        byte[] value = new byte[elementSize];
        this.buffer.get(value);
        int crc = this.buffer.getInt();

        // The checksum covers the value bytes followed by the 8 big-endian index bytes. A zero
        // index or a mismatch, as in an unwritten or torn slot, yields the default with index 0,
        // which loses to any written slot.
        if (idx != 0 && crc == new Checksum().update(value).update(bytes(idx)).get()) {
            return new Entry<>(idx, crc, codec.decode(value));
        } else {
            crc = new Checksum().update(codec.encode(defaultValue)).update(bytes(0)).get();
            return new Entry<>(0, crc, defaultValue);
        }
    }

    private MappedByteBuffer createOrOpenMappedByteBuffer() throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(storagePath, "rw")) {
            try (FileChannel fileChannel = raf.getChannel()) {
                // Mapping READ_WRITE past the end of the file grows it to two slots, and the
                // mapping stays usable after the channel and file are closed.
                return fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, 2L * (elementSize + OVERHEAD_SIZE));
            }
        }
    }

    @Override
    public synchronized CompletableFuture<Void> store(T data) {
        if (closed.get()) {
            return CompletableFuture.failedFuture(new IllegalStateException("Store is closed"));
        }
        CompletableFuture<Void> future = new CompletableFuture<>();
        byte[] encoded = codec.encode(data);
        long idx = this.index.getAndIncrement();
        int crc = new Checksum().update(encoded).update(bytes(idx)).get();
        Entry<T> newEntry = new Entry<>(idx, crc, data);
        writeEntry(newEntry);
        current.set(newEntry);
        // The future stays pending until force or close flushes the buffer.
        futures.put(idx, future);
        updated.set(true);
        return future;
    }

    private byte[] bytes(long idx) {
        return ByteBuffer.allocate(8).putLong(idx).array();
    }

    @Override
    public T read() {
        return current.get().data();
    }

    private void writeEntry(Entry<T> entry) {
        // getAndUpdate returns the slot for this write and flips the stored slot between 0 and 1,
        // so consecutive writes alternate.
        int offset =
                this.firstPosition.getAndUpdate(old -> (old + 1) % 2) * (elementSize + OVERHEAD_SIZE);
        this.buffer.position(offset);
        this.buffer.putLong(entry.index);
        this.buffer.put(codec.encode(entry.data));
        this.buffer.putInt(entry.crc);
    }

    @Override
    public synchronized void close() {
        if (closed.compareAndSet(false, true)) {
            try {
                if (scheduledFuture != null) {
                    scheduledFuture.cancel(false);
                }
                // The buffer is flushed before any pending future is completed.
                this.buffer.force();
                futures.entrySet().forEach(e -> {
                    e.getValue().complete(null);
                    futures.remove(e.getKey());
                });
                UnsafeUtils.invokeCleaner(this.buffer);
            } catch (Exception e) {
                throw new RuntimeException("Failed to flush changes to disk", e);
            }
        }
    }

    @Override
    public void delete() {
        // Closing first flushes pending writes and completes their futures before the file is
        // removed; a failed delete is only logged.
        close();
        try {
            Files.delete(Path.of(storagePath));
        } catch (IOException e) {
            log.warn("Failed to delete file {}", storagePath, e);
        }
    }

    @Override
    public long size() {
        // After mapping, this is the length of the two slots.
        return Path.of(storagePath).toFile().length();
    }

    public FileBasedSingleObjectStore(String storagePath, T defaultValue, Codec<T> codec,
                                      ScheduledExecutorService scheduledExecutorService) {
        this(storagePath, defaultValue, codec);
        // Runs force 100 ms after each previous run ends.
        this.scheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(this::force,
                                                                               100,
                                                                               100,
                                                                               TimeUnit.MILLISECONDS);
    }

    private synchronized void force() {
        try {
            // The flag is cleared before flushing, so if force throws, pending futures wait for a
            // later store or close.
            if (!closed.get() && updated.compareAndSet(true, false)) {
                // Only futures for indexes handed out before this snapshot are completed.
                long nextIndex = index.get();
                this.buffer.force();
                futures.entrySet().stream().filter(e -> e.getKey() < nextIndex).forEach(e -> {
                    e.getValue().complete(null);
                    futures.remove(e.getKey());
                });
            }
        } catch (Exception e) {
            log.warn("Failed to flush changes to disk for {}", storagePath, e);
        }
    }

    private record Entry<V>(long index, int crc, V data) {

        @Override
        public String toString() {
            return "Entry[" +
                    "index=" + index +
                    ", crc=" + crc +
                    ", data=" + data +
                    ']';
        }
    }
}
