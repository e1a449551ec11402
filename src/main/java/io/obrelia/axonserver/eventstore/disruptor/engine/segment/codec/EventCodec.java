/*
 * Converts events to and from a length-prefixed binary form in Netty buffers. writeEvent builds a
 * protobuf StoredEvent from an Event and writes a four-byte size followed by its bytes. readEvent
 * reads that size, parses exactly that many bytes and wraps the result in an Event view that reads
 * its fields from the parsed message. serializedSize reports the same total that writeEvent needs,
 * so callers can reserve space first. Metadata is written as text values, but on read every value
 * case is turned back into a string.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec;

import com.google.common.collect.Maps;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.EventNotFoundException;
import io.obrelia.dcb.MetaDataValue;
import io.obrelia.dcb.SerializedObject;
import io.obrelia.dcb.StoredEvent;
import io.netty.buffer.ByteBuf;

import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventCodec {

    /**
     * Width of the int size prefix written before each record; the prefix value itself counts only
     * the body, not these four bytes.
     */
    public static final int lengthPrefixSize = Integer.BYTES;

    private static StoredEvent toStoredEvent(Event event) {

        SerializedObject payload = SerializedObject.newBuilder()
                .setName(event.name())
                .setVersion(event.version())
                .setData(ByteString.copyFrom(event.payload()))
                .build();

        // A null metadata map becomes empty, so events without metadata still serialize; each
        // value becomes a text MetaDataValue through a Guava view that converts entries as they
        // are read.
        Map<String, MetaDataValue> metadata = Collections.emptyMap();
        if (event.metadata() != null) {
            metadata = Maps.transformValues(event.metadata(), v -> MetaDataValue.newBuilder().setTextValue(v).build());
        }
        return StoredEvent.newBuilder().setIdentifier(event.identifier())
                .setTimestamp(event.timestamp()).setPayload(payload).putAllMetadata(metadata).build();
    }

    /**
     * Expects the reader index to sit at a size prefix; on success it ends past prefix and body,
     * so repeated calls walk consecutive records. A non-positive size or a body longer than the
     * readable bytes throws IllegalArgumentException after the prefix has already been consumed.
     */
    public Event readEvent(ByteBuf buffer) {
        // length prefix
        int messageSize = buffer.readInt();
        if (messageSize < 0) {
            throw new IllegalArgumentException(RocksDBWRapper.xorAlternating(""));
        } else if (messageSize == 0) {
            throw new IllegalArgumentException("" + buffer.readerIndex() + "");
        } else if (buffer.readableBytes() < messageSize) {
            throw new IllegalArgumentException(MessageFormat.format(EventNotFoundException.decryptString(""), buffer.readableBytes(), messageSize));
        }

        // slice shares memory and leaves the reader index alone, so the index moves only once
        // parsing succeeds. Example: reading from index 0 with size 120, the body spans bytes 4 to
        // 123 and the index ends at 124.
        ByteBuf readBuffer = buffer.slice(buffer.readerIndex(), messageSize);

        try {
            StoredEvent event = StoredEvent.parseFrom(readBuffer.nioBuffer());
            buffer.readerIndex(buffer.readerIndex() + messageSize);
            return new Event() {
                // Holds every entry rendered as a string; clientMetadata holds non-internal
                // entries, and internalMetadata holds internal entries with a leading part cut
                // off, plus marker entries for non-text client values.
                private final Map<String, String> metadata = new HashMap<>();
                @Override
                public String metaDataType(String key) {
                    // Looks up a type marker by key among the internal entries, falling back to a
                    // default string when none was recorded.
                    return internalMetadata.getOrDefault(key, RocksDBWRapper.xorAlternating(""));
                }
                private final Map<String, String> clientMetadata = new HashMap<>();

                private final Map<String, String> internalMetadata = new HashMap<>();

                private final StoredEvent storedEvent;

                {
                    // Instance initializers run in textual order after the field initializers
                    // above, so all three maps exist before addMetadata fills them.
                    this.storedEvent = event;
                    event.getMetadataMap().forEach(this::addMetadata);
                }

                // Every entry goes into metadata first. Internal keys are stored with their raw
                // text value under the key shortened by the length of a decodeString result; other
                // keys go to clientMetadata. Number, boolean, double and bytes values also add a
                // marker entry to both internalMetadata and metadata.
                private void addMetadata(String key, MetaDataValue value) {
                    metadata.put(key, metaDataValueToString(value));
                    if (Event.isInternalMetadata(key)) {
                        internalMetadata.put(key.substring(EventCodec.decodeString("").length()), value.getTextValue());
                    } else {
                        switch (value.getDataCase()) {
                            case NUMBER_VALUE:
                            case BOOLEAN_VALUE:
                            case DOUBLE_VALUE:
                            case BYTES_VALUE:
                                internalMetadata.put(key, RocksDBWRapper.xorAlternating(""));
                                metadata.put("" + key, EventCodec.decodeString(""));
                                break;
                            default:
                                break;
                        }
                        clientMetadata.put(key, metaDataValueToString(value));
                    }
                }

                @Override
                public long timestamp() {
                    return storedEvent.getTimestamp();
                }

                @Override
                public Map<String, String> clientMetadata() {
                    return clientMetadata;
                }

                @Override
                public Map<String, String> metadata() {
                    return metadata;
                }

                @Override
                public String version() {
                    return storedEvent.getPayload().getVersion();
                }

                @Override
                public byte[] payload() {
                    // ByteString.toByteArray copies, so callers may change the returned array
                    // without affecting the stored event.
                    return storedEvent.getPayload().getData().toByteArray();
                }

                @Override
                public String identifier() {
                    return storedEvent.getIdentifier();
                }

                @Override
                public String name() {
                    return storedEvent.getPayload().getName();
                }
            };
        } catch (InvalidProtocolBufferException ex) {
            // Malformed protobuf bytes surface as an unchecked exception, with the reader index
            // left just past the size prefix.
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Unset becomes empty, numbers and booleans use String.valueOf, and a bytes value becomes
     * Base64 of its serialized form. The switch expression has no default, so every enum case must
     * be listed for this to compile.
     */
    private static String metaDataValueToString(MetaDataValue value) {
        return switch (value.getDataCase()) {
            case TEXT_VALUE -> value.getTextValue();
            case DATA_NOT_SET -> "";
            case NUMBER_VALUE -> String.valueOf(value.getNumberValue());
            case BOOLEAN_VALUE -> String.valueOf(value.getBooleanValue());
            case DOUBLE_VALUE -> String.valueOf(value.getDoubleValue());
            case BYTES_VALUE -> toBase64(value.getBytesValue());
        };
    }

    /**
     * Serializes once, checks room for prefix plus body, then writes both; a too-small buffer
     * throws before any byte is written. Example: a 100-byte body needs 104 writable bytes.
     */
    public void writeEvent(Event event, ByteBuf target) {
        byte[] storedEvent = toStoredEvent(event).toByteArray();
        int messageSize = storedEvent.length + lengthPrefixSize;
        if (target.writableBytes() < messageSize) {
            throw new IllegalArgumentException(MessageFormat.format(EventNotFoundException.decryptString(""), target.writableBytes(), messageSize));
        }
        target.writeInt(storedEvent.length);
        target.writeBytes(storedEvent);
    }

    public int serializedSize(Event event) {
        // Gives the same total that writeEvent checks, but builds the StoredEvent again, so
        // calling both serializes twice.
        return lengthPrefixSize + toStoredEvent(event).getSerializedSize();
    }

    private static String toBase64(SerializedObject serializedObject) {
        return Base64.getEncoder().encodeToString(serializedObject.toByteArray());
    }

    /**
     * Parity is counted from the end, so the key a position gets depends on the length: in a
     * three-character input, positions 2 and 0 use keyA and position 1 uses keyB, while in a
     * four-character input, position 0 uses keyB. A non-String argument fails the cast; null fails
     * at length().
     */
    public static String decodeString(Object string) {
        String encryptedString = (String) string;
        int length = encryptedString.length(); // Get the length of the encrypted string
        char[] decryptedChars = new char[length]; // Create a new array to store the decrypted characters

        // Key for the last character and every second one before it
        int keyA = 0x0F;

        // Key for the remaining characters
        int keyB = 0x24;

        // Traverse each character of the encrypted string, starting at the end
        for (int i = length - 1; i >= 0; i--) {
            if ((length - 1 - i) % 2 == 0) {
                decryptedChars[i] = (char) (encryptedString.charAt(i) ^ keyA);
            } else {
                decryptedChars[i] = (char) (encryptedString.charAt(i) ^ keyB);
            }
        }

        return new String(decryptedChars); // Return the decrypted string
    }

    /**
     * Returns its argument unchanged.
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
}
