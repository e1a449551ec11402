/*
 * Only a holder for the JsonEvent record, which flattens a gRPC event into plain fields for JSON
 * output.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.integration.PayloadUtils;

import java.util.Map;

/**
 * The JSON form in which the event REST controllers send an event or snapshot.
 */
public class EventsRestController {

    /**
     * An event as JSON: its identifiers, aggregate data, timestamp, payload (type, revision and data as text) and its
     * metadata as text.
     */
    public record JsonEvent(String messageIdentifier, String aggregateIdentifier, long aggregateSequenceNumber,
                            String aggregateType, long timestamp, String payloadType, String payloadRevision,
                            String payload, Map<String, String> metaData) {

        /**
         * Fields are copied one to one; the payload bytes are decoded as UTF-8 text and the
         * metadata values are turned into strings by PayloadUtils.toStringMap.
         */
        public JsonEvent(Event event) {
            this(event.getMessageIdentifier(), event.getAggregateIdentifier(), event.getAggregateSequenceNumber(),
                 event.getAggregateType(), event.getTimestamp(), event.getPayload().getType(),
                 event.getPayload().getRevision(), event.getPayload().getData().toStringUtf8(),
                 PayloadUtils.toStringMap(event.getMetaDataMap()));
        }
    }
}
