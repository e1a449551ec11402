/*
 * Seals each closed segment of a context that lacks the sealed header. For each one it builds a
 * position index file next to the segment from that segment's events, then writes a header into
 * the segment file. The index is built before the header, so a failure leaves the segment unsealed
 * and the next seal call handles it again. If only the header write failed, the next call sees the
 * sealed index, skips rebuilding it and writes the header.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.pos_index.MappedPositionIndex;
import io.obrelia.axonserver.localstorage.MigrationAwareEventStore;
import io.obrelia.axonserver.localstorage.SegmentNumberAndFile;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;

import org.springframework.stereotype.Component;

/**
 * Default implementation of the SegmentSealer interface, which seals all closed segments in a context
 * by writing a sealed marker into the file and building an index of the events.
 */
@Component
public class DefaultSegmentSealer implements SegmentSealer {

    private final MigrationAwareEventStore eventStore;

    public DefaultSegmentSealer(MigrationAwareEventStore eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public void seal(String context) {
        // Only closed segments are considered, so a segment still being written is never touched.
        eventStore.closedSegments(context)
                .forEach(segment -> {
                    if (!isSealed(segment)) {
                        sealSegment(context, segment);
                        writeSealedMarker(segment);
                    }
                });
    }

    private void sealSegment(String context, SegmentNumberAndFile s) {
        var segment = s.segment();
        var sealedPath = sealedPath(s);
        // The index lives beside the segment file at the path sealedPath derives.
        var index = new MappedPositionIndex(segment, sealedPath);
        try {
            // An index that is already sealed is not rebuilt, but the caller still writes the
            // header.
            if (index.isSealed()) {
                return;
            }
            // The index starts empty and receives the token and position of every event in the
            // segment. The iterator is closed by try-with-resources.
            index.initEmpty();
            try (var iterator = eventStore.eventIteratorForSegment(context, segment)) {
                iterator.forEachRemaining(event -> index.add(event.getToken(), event.getPosition()));
            }
            index.seal();
        } finally {
            // Releasing in finally frees the mapped index even when iteration or sealing throws.
            index.release();
        }
    }

    private Path sealedPath(SegmentNumberAndFile segment) {
        return segment.file().getParentFile()
                .toPath()
                .resolve(sealedFileName(segment.file()));
    }

    private String sealedFileName(File file) {
        // The base name drops only the last extension, so "a.b.c" yields "a.b".
        return String.format(ProcessingInstructionHelper.F((Object) ""),
                file.getName().substring(0, file.getName().lastIndexOf(".")));
    }

    private boolean isSealed(SegmentNumberAndFile segment) {
        try (
                var raf = new RandomAccessFile(segment.file(), ProcessingInstructionHelper.F((Object) ""))
        ) {
            // The first byte is skipped, and the sealed flag is the following 4-byte int, where 1
            // means sealed. A file shorter than 5 bytes raises EOFException, which is wrapped
            // below.
            raf.readByte();
            return raf.readInt() == 1;
        } catch (IOException e) {
            throw new RuntimeException(segment.file() + ": cannot check if sealed", e);
        }
    }

    private void writeSealedMarker(SegmentNumberAndFile segment) {
        File file = segment.file();
        try (
                RandomAccessFile raf = new RandomAccessFile(file, AggregateIndexEntries.F(""));
                FileChannel fc = raf.getChannel()
        ) {
            // Overwrites the first 5 bytes with a single byte 2 followed by int 1, the value
            // isSealed checks. flip limits the write to those 5 bytes.
            fc.position(0);
            ByteBuffer buffer = ByteBuffer.allocate(5);
            buffer.put((byte) 2);
            buffer.putInt(1);
            fc.write(buffer.flip());
        } catch (IOException e) {
            throw new RuntimeException(file + ": Error while sealing segment: " + segment.segment(), e);
        }
    }

}
