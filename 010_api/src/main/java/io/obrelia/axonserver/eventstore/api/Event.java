package io.obrelia.axonserver.eventstore.api;

import java.util.Map;

public interface Event {

    String identifier();

    long timestamp();

    String name();

    String version();

    byte[] payload();

    Map<String, String> metadata();

    /**
     * Record equality compares the payload array by reference, so equal bytes in separate arrays
     * differ.
     */
    record SimpleEvent(String identifier, long timestamp ,String name, String version, byte[] payload,
                       Map<String,String> metadata) implements Event {
    }
}
