/*
 * Reads single events from a segment file by position and opens the file anew for each read, so
 * calls share no file pointer.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.transformation.EventTransformerFactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Event source that reads a segment file that is not memory mapped.
 */
public class InputStreamEventSource implements EventSource {

    private final File dataFile;
    private final long segment;

    public InputStreamEventSource(File dataFile, long segment, EventTransformerFactory eventTransformerFactory) {
        this.dataFile = dataFile;
        this.segment = segment;
    }

    @Override
    public SerializedEvent readEvent(int position) {
        try (RandomAccessFile file = new RandomAccessFile(dataFile, "r")) {
            file.seek(position);
            // Each event is stored as a four-byte big-endian length followed by that many bytes,
            // which become the serialized event.
            byte[] bytes = new byte[file.readInt()];
            file.readFully(bytes);
            return new SerializedEvent(bytes);
        } catch (IOException e) {
            // An I/O failure, including a length that runs past the end of the file, is rethrown
            // with the segment number in its message.
            throw new MessagingPlatformException(ErrorCode.DATAFILE_READ_ERROR, segment + ": " + e.getMessage(), e);
        }
    }
}
