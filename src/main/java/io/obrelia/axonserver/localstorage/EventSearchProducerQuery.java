/*
 * Holds the bounds of one search: the token range and the timestamp range it reads, an optional
 * aggregate to keep, and the parsed query that turns events into rows. Every field is final, so
 * the stream can read it from its worker thread without it changing.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.queryparser.Query;

/**
 * A parsed search over the events of a context, with the part of the event store that it reads.
 */
class EventSearchProducerQuery {

    /**
     * When null, events of every aggregate pass; otherwise only events with exactly this aggregate
     * identifier are kept.
     */
    private final String aggregateId;
    private final long lastToken;
    private final long minToken;
    private final long maxToken;
    private final long minTimestamp;
    private final long maxTimestamp;
    private final Query query;

    EventSearchProducerQuery(String aggregateId, long lastToken, long minToken, long maxToken, long minTimestamp,
                             long maxTimestamp, Query query) {
        this.aggregateId = aggregateId;
        this.lastToken = lastToken;
        this.minToken = minToken;
        this.maxToken = maxToken;
        this.minTimestamp = minTimestamp;
        this.maxTimestamp = maxTimestamp;
        this.query = query;
    }

    String getAggregateId() {
        return aggregateId;
    }

    long getLastToken() {
        return lastToken;
    }

    long getMinToken() {
        return minToken;
    }

    long getMaxToken() {
        return maxToken;
    }

    long getMinTimestamp() {
        return minTimestamp;
    }

    long getMaxTimestamp() {
        return maxTimestamp;
    }

    Query getQuery() {
        return query;
    }
}
