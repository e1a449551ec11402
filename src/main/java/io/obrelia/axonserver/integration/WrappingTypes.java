/*
 * Lists the wrapping types by the name an endpoint's configuration stores them under. RAW and
 * UNWRAPPED share one wire name, as do JSON and WRAPPED, so checks made by wire name treat each
 * pair alike.
 */
package io.obrelia.axonserver.integration;

/**
 * How messages are put on the wire to an endpoint: as the bare payload with the message's properties in headers
 * (raw, unwrapped), or as a JSON message that holds the payload and its properties (json, wrapped).
 */
public enum WrappingTypes {
    RAW("raw"),
    JSON("json"),
    UNWRAPPED("raw"),
    WRAPPED("json");

    private final String name;

    WrappingTypes(String name) {
        this.name = name;
    }

    public String wireName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String typeName() {
        return name;
    }
}
