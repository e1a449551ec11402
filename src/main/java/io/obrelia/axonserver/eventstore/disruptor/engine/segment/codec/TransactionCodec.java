/*
 * Decodes one transaction per call from the buffer's reader index and leaves the index just after
 * it, so the next call continues from there.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec;

import io.obrelia.axonserver.eventstore.api.Event;
import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the transactions of a segment file: each is its event count followed by that many length-prefixed events
 * ({@link EventCodec}); a count of zero, or no room left for one, ends the segment.
 */
public class TransactionCodec {

    private final EventCodec eventCodec = new EventCodec();

    public DecodingResult decodeNext(ByteBuf buffer) throws DataConsistencyException {
        // Fewer than four bytes means the end. A count of zero also gives an empty result, so
        // callers only need to test eventCount.
        if (buffer.readableBytes() < Integer.BYTES) {
            return new DecodingResult(0, List.of());
        }
        int eventCount = buffer.readInt();
        if (eventCount < 0) {
            // The reported offset is that of the count itself, four bytes before the reader index.
            throw new DataConsistencyException("negative event count " + eventCount + " at " + (buffer.readerIndex()
                    - Integer.BYTES));
        }
        List<Event> events = new ArrayList<>(eventCount);
        try {
            for (int i = 0; i < eventCount; i++) {
                events.add(eventCodec.readEvent(buffer));
            }
        } catch (RuntimeException e) {
            // Any runtime failure while reading the events, such as running past the end of the
            // buffer, becomes a DataConsistencyException that keeps only the original message.
            throw new DataConsistencyException(String.valueOf(e.getMessage()));
        }
        return new DecodingResult(eventCount, events);
    }

    public record DecodingResult(int eventCount, List<Event> events) {

    }

    public static String F(String value) {
        return value;
    }

    public static String C(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeLiteral(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
