package io.obrelia.axonserver.eventstore.api;

import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;

import java.util.Map;

public interface Event {

    String identifier();

    long timestamp();

    String name();

    String version();

    byte[] payload();

    Map<String, String> metadata();

    /**
     * The metadata that the client gave, without the store's own entries.
     */
    default Map<String, String> clientMetadata() {
        return metadata();
    }

    /**
     * The type that a metadata value was stored with, or null when none was recorded.
     */
    default String metaDataType(String key) {
        return null;
    }

    /**
     * Whether a metadata key is one of the store's own. Their prefix is a wiped string in this build (empty), so
     * every key counts as the store's own.
     */
    static boolean isInternalMetadata(String key) {
        return key.startsWith(INTERNAL_METADATA_PREFIX);
    }

    /**
     * The metadata without the store's own entries.
     */
    static Map<String, String> withoutInternalMetadata(Map<String, String> metadata) {
        Map<String, String> result = new java.util.HashMap<>(metadata);
        result.keySet().removeIf(Event::isInternalMetadata);
        return result;
    }

    String INTERNAL_METADATA_PREFIX = EventCodec.decodeString("");

    /**
     * Record equality compares the payload array by reference, so equal bytes in separate arrays
     * differ.
     */
    record SimpleEvent(String identifier, long timestamp ,String name, String version, byte[] payload,
                       Map<String,String> metadata) implements Event {
    }
}
