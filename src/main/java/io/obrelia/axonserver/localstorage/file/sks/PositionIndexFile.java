/*
 * Wraps one read-only FileChannel and reads single 4-byte entries from it at absolute offsets,
 * which leaves the channel's own position unchanged. Instances come only from open, and after
 * close the channel is released and find fails.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Optional;

/**
 * An open position index file of a segment version, as {@code RocksDbIndexManager} writes it: for each token of the
 * segment, from its first, the position of its event in the segment as an int, or -1 where no event stands.
 */
class PositionIndexFile {

    private final FileChannel channel;

    private PositionIndexFile(FileChannel channel) {
        this.channel = channel;
    }

    static PositionIndexFile open(Path path) {
        try {
            return new PositionIndexFile(FileChannel.open(path, StandardOpenOption.READ));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @param offset the byte offset of the token in the file
     * @return the position of the token's event, empty when the file holds none for it
     */
    Optional<Integer> find(int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES);
        try {
            // A positional read may deliver fewer than four bytes, so it repeats at the offset
            // plus the bytes already read. End of file gives empty, both for an offset past the
            // end and for an entry cut short. The offset is widened to long before the sum.
            while (buffer.hasRemaining()) {
                if (channel.read(buffer, (long) offset + buffer.position()) < 0) {
                    return Optional.empty();
                }
            }
        } catch (IOException e) {
            throw new PositionIndexReadException(e);
        }
        // Read big-endian, ByteBuffer's default; -1 and any other negative value mean no event.
        int position = buffer.flip().getInt();
        return position < 0 ? Optional.empty() : Optional.of(position);
    }

    void close() {
        try {
            channel.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
