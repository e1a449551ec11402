/*
 * Names the message properties sent as RSocket composite metadata, giving each one a mime type of
 * its own under which the receiving endpoint can find it.
 */
package io.obrelia.axonserver.integration.rsocket;

import org.springframework.util.MimeType;

/**
 * Composite metadata entries that carry a message's properties to an RSocket endpoint, each under its own mime
 * type.
 */
public enum RsocketMetadata {
    MESSAGE_ID("message-id"),
    EVENT_TYPE("event-type"),
    PAYLOAD_TYPE("payload-type"),
    PAYLOAD_REVISION("payload-revision"),
    TIMESTAMP("timestamp"),
    TOKEN("token"),
    AGGREGATE_ID("aggregate-id"),
    AGGREGATE_TYPE("aggregate-type"),
    AGGREGATE_SEQUENCE_NUMBER("aggregate-sequence-number");

    private final MimeType mimeType;

    RsocketMetadata(String name) {
        // The subtype is the entry's name after "x.", so TOKEN has the mime type message/x.token.
        this.mimeType = new MimeType("message", "x." + name);
    }

    public MimeType getMimeType() {
        return mimeType;
    }
}
