/*
 * Static file helpers for segments: one replaces a file through a sibling temporary copy and an
 * atomic move, the other reads whether a segment file's header marks it as sealed.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.SegmentCodec;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class FileSegmentUtils {

    public static void replaceFileAtomically(Path tempFile, Path oldFile ) throws IOException {
        // The temporary copy is named after oldFile with .tmp appended, so a leftover from an
        // earlier failed run is overwritten; tempFile itself stays in place.
        var tmpName = oldFile.getParent().resolve(oldFile.getFileName() + ".tmp");
        Files.copy(tempFile, tmpName, StandardCopyOption.REPLACE_EXISTING);
        // replace old file. We copy to tmp file first so that when the atomic move is performed the tmp file is on the same file system
        Files.move(tmpName, oldFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    public static boolean isSealedSegmentFile( Path segmentFile) {
        try (RandomAccessFile rndAccess = new RandomAccessFile(segmentFile.toFile(), SegmentMetadata.unscramble(""))) {
            try (FileChannel channel = rndAccess.getChannel()) {
                // A file shorter than five bytes throws IllegalArgumentException, which is not
                // caught by the IOException handler and propagates unchanged.
                if( channel.size() < 5L) {
                    throw new IllegalArgumentException(SegmentMetadata.unscramble(""));
                }
                ByteBuffer buffer = ByteBuffer.allocate(5);
                channel.read(buffer);
                ByteBuf  byteBuf = Unpooled.wrappedBuffer(buffer.array());
                // Only the first five bytes are wrapped and passed to SegmentCodec.decodeHeader.
                return new SegmentCodec().decodeHeader(byteBuf).isSealed();
            }
        } catch( IOException ioe) {
            throw new RuntimeException(ioe);
        }
    }
}
