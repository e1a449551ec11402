/*
 * Names the HTTP headers that carry a message's identifier, type, payload type and revision,
 * timestamp, token, aggregate details and metadata next to a raw payload. Each header's wire name
 * is read through headerName().
 */
package io.obrelia.axonserver.integration.http;

/**
 * Headers that carry a message's properties when its bare payload is sent to an endpoint (the raw wrapping type).
 */
public enum HttpCustomHeaders {
    MESSAGE_ID("Message-Id"),
    MESSAGE_TYPE("Message-Type"),
    PAYLOAD_TYPE("Payload-Type"),
    PAYLOAD_REVISION("Payload-Revision"),
    TIMESTAMP("Message-Timestamp"),
    TOKEN("Event-Token"),
    AGGREGATE_ID("Aggregate-Id"),
    AGGREGATE_TYPE("Aggregate-Type"),
    AGGREGATE_SEQUENCE_NUMBER("Aggregate-Sequence-Number"),
    METADATA("Message-Metadata");

    private final String headerName;

    HttpCustomHeaders(String headerName) {
        this.headerName = headerName;
    }

    public String headerName() {
        return headerName;
    }
}
