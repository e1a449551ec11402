/*
 * Wraps a serialized event as raw protobuf bytes and parses it into an Event only when a field is
 * first read. The parsed Event is then cached in a volatile field. Size, stream and byte access
 * work on the raw bytes without parsing, and equality and hashing compare those bytes. asSnapshot
 * rebuilds the event with the snapshot flag set and serializes it again. The class also carries
 * static string helpers: one reverses a two-key character xor, the others return their argument
 * unchanged.
 */
package io.obrelia.axonserver.localstorage;

import com.google.common.io.ByteStreams;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.event.Event;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * Event received from client without the token information. Only de-serialize the event if we are going to use the
 * contents.
 *
 */
public class SerializedEvent {

    public String getPayloadRevision() {
        return getEvent().getPayload().getRevision();
    }

    /**
     * Returns the array held by this instance, the same one used by equals, hashCode, getSize and
     * the parse in getEvent.
     */
    public byte[] getSerializedBytes() {
        return serializedBytes;
    }

    public boolean hasAggregateType() {
        // Protobuf string getters return an empty string for an unset field, and isEmpty treats
        // both null and "" as empty, so an unset aggregate type gives false.
        return !StringUtils.isEmpty(getAggregateTypeName());
    }

    private final byte[] serializedBytes;

    public String getAggregateTypeName() { return getEvent().getAggregateType();}

    public String getAggregateIdentifier() { return getEvent().getAggregateIdentifier();}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SerializedEvent that = (SerializedEvent) o;
        // Compares content rather than identity, so an instance built from an Event and one read
        // from the same bytes are equal whether or not either has parsed yet.
        return Arrays.equals(serializedBytes, that.serializedBytes);
    }

    /**
     * Filled by the Event constructor or on the first getEvent call; volatile so a parsed instance
     * stored by one thread is visible to others.
     */
    private volatile Event cachedEvent;

    public Event getEvent() {
        if (cachedEvent == null) {
            try {
                // Concurrent first calls may each parse the bytes and store their own result;
                // later calls reuse whichever was stored.
                cachedEvent = Event.parseFrom(serializedBytes);
            } catch (InvalidProtocolBufferException e) {
                // A failed parse is not cached, so every later accessor parses again and throws
                // the same DATAFILE_READ_ERROR.
                throw new MessagingPlatformException(ErrorCode.DATAFILE_READ_ERROR, e.getMessage(), e);
            }
        }
        return cachedEvent;
    }

    public String getMessageIdentifier() { return getEvent().getMessageIdentifier(); }

    public int getSize() {
        return serializedBytes.length;
    }

    /**
     * copyFrom copies the array, so the returned ByteString does not change if the internal array
     * changes.
     */
    public ByteString toByteString() {
        return ByteString.copyFrom(serializedBytes);
    }

    public long getSequenceNumber() {
        return getEvent().getAggregateSequenceNumber();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(serializedBytes);
    }

    public SerializedEvent(byte[] bytes) {
        this.serializedBytes = bytes;
    }

    public InputStream toInputStream() {
        return new ByteArrayInputStream(serializedBytes);
    }

    /**
     * Maps the metadata oneof to a plain Java value; when no case is set the switch falls through
     * and an empty string is returned.
     */
    private Object convertMetaDataValue(MetaDataValue value) {
        switch (value.getDataCase()) {
            case TEXT_VALUE:
                return value.getTextValue();
            case NUMBER_VALUE:
                return value.getNumberValue();
            case BOOLEAN_VALUE:
                return value.getBooleanValue();
            case DOUBLE_VALUE:
                return value.getDoubleValue();
            case BYTES_VALUE:
                return value.getBytesValue();
        }
        return "";
    }
    public SerializedEvent(InputStream inputStream) {
        try {
            // Reads the stream to its end; the stream is not closed here.
            this.serializedBytes = ByteStreams.toByteArray(inputStream);
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.DATAFILE_READ_ERROR, e.getMessage(), e);
        }
    }

    public SerializedEvent(Event event) {
        this.serializedBytes = event.toByteArray();
        // Keeps the caller's Event as the cache so accessors on a freshly built instance never
        // re-parse.
        cachedEvent = event;
    }

    public Map<String, Object> getMetaData() {
        Map<String, Object> metaDataMap = new HashMap<>();
        // Builds a new map on each call, converting every value through convertMetaDataValue.
        getEvent().getMetaDataMap().forEach((k,v) -> metaDataMap.put(k, convertMetaDataValue(v)));
        return metaDataMap;
    }


    public SerializedEvent asSnapshot() {
        // The builder copies every field of the parsed event; only the snapshot flag changes, and
        // the original instance keeps its bytes.
        Event snapshot = Event.newBuilder(getEvent()).setSnapshot(true).build();
        return new SerializedEvent(snapshot);
    }

    public String getAggregateType() {
        return getEvent().getAggregateType();
    }

    public byte[] getPayloadBytes() {
        // toByteArray copies the payload, so each call allocates a new array.
        return getEvent().getPayload().getData().toByteArray();
    }

    public long getAggregateSequenceNumber() { return getEvent().getAggregateSequenceNumber();}

    public String getPayloadType() {
        return getEvent().getPayload().getType();
    }

    public long getTimestamp() {
        return getEvent().getTimestamp();
    }

    public boolean isSnapshot() {
        return getEvent().getSnapshot();
    }

    // Walks the string from the end, xor-ing the characters alternately with two keys
    public static String decodeString(Object secret) {
        // A non-String argument fails the cast with ClassCastException, and null fails on
        // length().
        String input = (String) secret;
        char[] resultChars = new char[input.length()];
        int key1 = 120;
        int key2 = 25;

        // Indexes from the end: the last character uses key1, the one before it key2, and so on.
        // For length 3, index 2 uses key1, index 1 key2 and index 0 key1; an empty input returns
        // an empty string.
        int i = input.length() - 1;
        while (i >= 0) {
            resultChars[i] = (char) (input.charAt(i) ^ key1);
            i--;
            if (i < 0) {
                break;
            }
            resultChars[i] = (char) (input.charAt(i) ^ key2);
            i--;
        }
        return new String(resultChars);
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String g(String value) {
        return value;
    }
}
