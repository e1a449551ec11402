/*
 * Exposes an EventWithToken as a row with the fixed columns of COLUMN_NAMES, building a fresh
 * result for each field on every lookup. Numbers become NumericExpressionResult, the timestamp
 * becomes a TimestampExpressionResult, texts and payload bytes become StringExpressionResult, and
 * metadata becomes a MapExpressionResult of converted values. DefaultQueryResult finds the token
 * through getColumnNames and getByIdentifier to give the row its id. Events order among themselves
 * by token alone.
 */
package io.obrelia.axonserver.localstorage.query.result;

import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.localstorage.query.ExpressionResult;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An event of the event store with its token, as a row of a query.
 */
public class EventExpressionResult implements AbstractMapExpressionResult {

    /**
     * getColumnNames reports the columns in this order; every name listed here needs a case in
     * getByIdentifier, or reading it throws.
     */
    public static final List<String> COLUMN_NAMES = List.of("token", "eventIdentifier", "aggregateIdentifier",
                                                            "aggregateSequenceNumber", "aggregateType",
                                                            "payloadType", "payloadRevision", "payloadData",
                                                            "timestamp", "metaData");
    private final EventWithToken eventWithToken;

    public EventExpressionResult(EventWithToken eventWithToken) {
        this.eventWithToken = eventWithToken;
    }

    @Override
    public ExpressionResult getByIdentifier(String identifier) {
        Event event = eventWithToken.getEvent();
        // Field names are case-sensitive; any other name throws IllegalArgumentException, so a
        // query naming an unknown field fails on the first row instead of reading null.
        return switch (identifier) {
            case "token" -> new NumericExpressionResult(eventWithToken.getToken());
            case "eventIdentifier" -> new StringExpressionResult(event.getMessageIdentifier());
            case "aggregateIdentifier" -> new StringExpressionResult(event.getAggregateIdentifier());
            case "aggregateSequenceNumber" -> new NumericExpressionResult(event.getAggregateSequenceNumber());
            case "aggregateType" -> new StringExpressionResult(event.getAggregateType());
            case "payloadType" -> new StringExpressionResult(event.getPayload().getType());
            case "payloadRevision" -> new StringExpressionResult(event.getPayload().getRevision());
            // Payload bytes are decoded as UTF-8; invalid sequences come out as replacement
            // characters.
            case "payloadData" -> new StringExpressionResult(event.getPayload().getData().toStringUtf8());
            case "timestamp" -> new TimestampExpressionResult(event.getTimestamp());
            case "metaData" -> {
                Map<String, ExpressionResult> metaData = new LinkedHashMap<>();
                // The LinkedHashMap keeps the metadata map's iteration order; each value is
                // converted according to its data case.
                event.getMetaDataMap().forEach((key, value) -> metaData.put(key, metaDataValue(value)));
                yield new MapExpressionResult(metaData);
            }
            default -> throw new IllegalArgumentException("Invalid identifier: " + identifier);
        };
    }

    private static ExpressionResult metaDataValue(MetaDataValue value) {
        return switch (value.getDataCase()) {
            case NUMBER_VALUE -> new NumericExpressionResult(value.getNumberValue());
            // BigDecimal.valueOf uses the double's shortest text, so 0.1 stays 0.1 rather than its
            // full binary expansion.
            case DOUBLE_VALUE -> new NumericExpressionResult(BigDecimal.valueOf(value.getDoubleValue()));
            case BOOLEAN_VALUE -> new BooleanExpressionResult(value.getBooleanValue());
            case BYTES_VALUE -> new StringExpressionResult(value.getBytesValue().getData().toStringUtf8());
            // Any other data case, including an unset value, falls back to getTextValue.
            default -> new StringExpressionResult(value.getTextValue());
        };
    }

    @Override
    public Iterable<String> getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public Object getValue() {
        // The raw EventWithToken is the value; getNumericValue stays null through
        // AbstractMapExpressionResult.
        return eventWithToken;
    }

    @Override
    public boolean isNull() {
        return eventWithToken == null;
    }

    @Override
    public int compareTo(ExpressionResult other) {
        // Compares by token only; against any non-event result it returns 0, so an event ties with
        // every other kind of value.
        return other instanceof EventExpressionResult event ?
                Long.compare(eventWithToken.getToken(), event.eventWithToken.getToken()) : 0;
    }
}
