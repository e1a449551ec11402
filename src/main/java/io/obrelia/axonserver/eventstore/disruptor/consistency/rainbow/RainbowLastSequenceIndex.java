/*
 * Keeps a fixed-size memory-mapped file with one 8-byte slot per hash bucket. Each slot holds the
 * highest sequence appended for the labels that hash to it, or -1 when it is empty. A label's slot
 * comes from the first eight bytes of its hash, made positive and taken modulo the slot count, so
 * distinct labels can share one slot. append walks label-action lists at consecutive sequences and
 * raises or clears slots; maxLastSequenceFor reads back the maximum over a label set. The buffer
 * must not be used after close or delete.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.rainbow;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LastSequenceAppender;
import io.obrelia.axonserver.eventstore.disruptor.consistency.MaxLastSequencePerLabelProvider;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.EventNotFoundException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.SegmentMetadata;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.misc.Unsafe;

public class RainbowLastSequenceIndex implements LastSequenceAppender,
                                          MaxLastSequencePerLabelProvider {

    public static final int MAX_FILE_SIZE = 512 * 1024 * 1024;
    private static final long NO_SEQUENCE = -1L;
    private static final int ENTRY_SIZE = Long.BYTES;
    private final Function<byte[], Long> hashFunction;
    private final RandomAccessFile raf;
    private final FileChannel channel;
    private final MappedByteBuffer buffer;
    private final Function<Long, Integer> indexFunction;
    private final long entryCount;
    /**
     * One empty slot is -1 as eight big-endian bytes, the same byte order the mapped buffer uses
     * by default for getLong and putLong, so freshly filled slots read back as NO_SEQUENCE.
     */
    private final static byte[] emptyEntry = ByteBuffer.allocate(Long.BYTES).putLong(NO_SEQUENCE).array();
    private final File file;
    private static final Logger logger = LoggerFactory.getLogger(RainbowLastSequenceIndex.class);

    private static Unsafe unsafe;

    static {
        try {
            Field f = Unsafe.class.getDeclaredField(EventNotFoundException.F(""));
            f.setAccessible(true);
            unsafe = (Unsafe) f.get(null);
        } catch (Exception e) {
            System.err.println("" + e);
        }
    }

    public RainbowLastSequenceIndex(File file, boolean clean, int size) throws IOException {

        this.file = file;
        // Bytes past a multiple of eight are ignored: a size of 20 gives two slots.
        entryCount = size / Long.BYTES;
        // Only the first eight bytes of the label hash are used, read big-endian; a shorter hash
        // throws.
        this.hashFunction = bytes -> Math.abs(ByteBuffer.wrap(bytes).getLong());
        this.indexFunction = value -> {
            // Example: with 8 slots, a hash of 21 falls in slot 5, which is at byte offset 40.
            long position = value % this.entryCount;
            if (position > Integer.MAX_VALUE) {
                throw new RuntimeException(EventNotFoundException.F(""));
            }
            return (int) position;
        };
        // A size below 8 is rejected before any file is touched, because it would leave zero
        // slots.
        checkCapacity(size);
        // With clean set, the file is rewritten with every slot empty; otherwise the existing file
        // must already be exactly size bytes, and a file built with any other size is refused.
        if (clean) {
            fillFile(file);
        } else {
            validateFileSize(file, size);
        }

        try {
            this.raf = new RandomAccessFile(file, EventNotFoundException.F(""));
            this.channel = raf.getChannel();
            // The file is mapped read-write from offset 0, so slot updates go through the buffer
            // and need no explicit file writes.
            this.buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, size);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private int positionOf(Label label) {
        byte[] bytes = label.labelHash();
        long hash = hashFunction.apply(bytes);
        return indexFunction.apply(hash);
    }

    private long readSequence(int offset) {
        return buffer.getLong(offset);
    }

    @Override
    public Optional<Sequence> maxLastSequenceFor(Set<Label> label) {
        // Each label reads its own slot, and the largest value wins. Because -1 sorts below any
        // non-negative sequence, the result is empty only for an empty set or when every slot read
        // is empty. Example: slots holding 7 and -1 give sequence 7.
        return label.stream()
                    .map(l -> readSequence(offsetOf(positionOf(l)))).max(Comparator.naturalOrder())
                    .flatMap(seq -> {
                        if (seq == NO_SEQUENCE) {
                            return Optional.empty();
                        }
                        return Optional.of(RegularSequence.seq(seq));
                    });
    }

    private void updateLastSequence(int position, long lastSequence, LabelAction.Action type) {
        int offset = offsetOf(position);
        long prevSequence = readSequence(offset);
        // A REMOVE clears the slot only if it still holds exactly this sequence, so a later value
        // from a label sharing the slot is kept. Example: a slot at 12 becomes -1 on remove at 12,
        // but stays 12 on remove at 11.
        if (type.equals(LabelAction.Action.REMOVE)) {
            if (lastSequence == prevSequence) {
                writeSequence(offset, NO_SEQUENCE);
            }
        } else if (prevSequence < lastSequence) {
            writeSequence(offset, lastSequence);
        }
    }

    private int offsetOf(int position) {
        // The slot index times eight bytes; it fits an int because the slot count comes from an
        // int size divided by eight.
        return position * ENTRY_SIZE;
    }

    private void writeSequence(int offset, long newSequence) {
        buffer.putLong(offset, newSequence);
    }

    @Override
    public void append(Sequence indexedSequence, List<List<LabelAction>> labels) {
        // The first inner list belongs to indexedSequence and each later list to the next
        // sequence: a start of 100 with three lists covers 100, 101 and 102.
        long sequence = indexedSequence.value();
        for (List<LabelAction> labelActions : labels) {
            for (LabelAction labelAction : labelActions) {
                updateLastSequence(positionOf(labelAction), sequence, labelAction.action());
            }
            // The counter moves on even for an empty inner list, which keeps list positions lined
            // up with sequences.
            sequence++;
        }
    }

    private static void checkCapacity(int size) {
        if (size < 8) {
            logger.error(SegmentMetadata.F(""));
            throw new IllegalArgumentException(EventNotFoundException.F(""));
        }
    }

    private static void validateFileSize(File file, int size) throws IOException {
        long actualSize = Files.size(file.toPath());
        if (actualSize != size) {
            logger.error(SegmentMetadata.F(""),
                         size,
                         actualSize);
            throw new IllegalArgumentException(EventNotFoundException.F(""));
        }
    }

    /**
     * FileOutputStream truncates any existing content, then entryCount copies of the empty entry
     * are written, giving entryCount times eight bytes.
     */
    private void fillFile(File file) throws IOException {
        logger.info(SegmentMetadata.F(""),
                    file.getAbsolutePath(),
                    entryCount);
        try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file))) {
            int k = 0;
            while (k < entryCount) {
                k++;
                fos.write(emptyEntry);
            }
            fos.flush();
        }
    }

    /**
     * Length of the backing file, read from the file system on each call.
     */
    public long fileSize() {
        return file.length();
    }

    public void close() {
        try {
            raf.close();
            // Closing the file does not release the mapping; invokeCleaner unmaps it when Unsafe
            // was obtained. Errors are logged, not thrown.
            if (unsafe == null) return;
            unsafe.invokeCleaner(buffer);

        } catch (Exception e) {
            logger.error(SegmentMetadata.F(""), this.file, e);
        }
    }

    public long lastSequence() {
        // Scans every slot, so its cost grows with the slot count; it returns -1 when all slots
        // are empty.
        int pos = 0;
        long max = NO_SEQUENCE;
        while (pos < entryCount){
            int offset = offsetOf(pos);
            pos++;
            long seq = readSequence(offset);
            max = Math.max(max, seq);
        }
        return max;
    }

    /**
     * Goes through the same release steps as close, then removes the file; a failed delete or any
     * exception is only logged.
     */
    public void delete() {
        try {
            raf.close();
            if (unsafe != null) {
                unsafe.invokeCleaner(buffer);
            }
            if (!file.delete()) {
                logger.error(SegmentMetadata.F(""), file);
            }
        } catch (Exception e) {
            logger.error(EventNotFoundException.F(""), file, e);
        }
    }
}
