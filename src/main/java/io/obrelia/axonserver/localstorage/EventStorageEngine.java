/*
 * Declares what a context's storage offers: appending batches at consecutive tokens, reading by
 * global token (a query with a stopping predicate, or a closeable iterator), reading per aggregate
 * by sequence number, mapping time to tokens, and access to segments. init is called before use,
 * and close releases the storage, optionally deleting its data.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.localstorage.file.EventIterator;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Stores the events (or the snapshots) of one context and reads them back by token and by aggregate.
 */
public interface EventStorageEngine {

    /**
     * How far back a search for the last sequence number of an aggregate goes.
     */
    enum SearchHint {
        /**
         * Looks only at recently stored data; ALL looks through everything.
         */
        RECENT_ONLY,
        ALL
    }

    /**
     * Opens the storage and reads what it holds.
     *
     * @param validate whether the stored data is checked
     */
    void init(boolean validate);

    /**
     * @return the context and the kind of events this engine stores
     */
    EventTypeContext getType();

    /**
     * Stores the events at the next tokens.
     *
     * @param events the events to store
     * @return the token of the first event stored
     */
    long store(List<Event> events);

    Optional<Long> getLastSequenceNumber(String aggregateIdentifier, SearchHint searchHint);

    /**
     * Searches all stored data; callers that accept a shorter search pass RECENT_ONLY themselves.
     */
    default Optional<Long> getLastSequenceNumber(String aggregateIdentifier) {
        return getLastSequenceNumber(aggregateIdentifier, SearchHint.ALL);
    }

    Optional<SerializedEvent> getLastEvent(String aggregateIdentifier, long minSequenceNumber, long maxSequenceNumber);

    /**
     * LocalEventStore calls this with minToken 0, and with Long.MAX_VALUE as the last sequence
     * number when the request sets no maximum.
     */
    void processEventsPerAggregate(String aggregateIdentifier, long firstSequenceNumber, long lastSequenceNumber,
                                   long minToken, Consumer<SerializedEvent> eventConsumer);

    /**
     * Reads from the highest sequence number downward and passes at most maxResults events that
     * match the filter.
     */
    void processEventsPerAggregateHighestFirst(String aggregateIdentifier, long minSequenceNumber,
                                               long maxSequenceNumber, int maxResults,
                                               Predicate<SerializedEvent> filter,
                                               Consumer<SerializedEvent> eventConsumer);

    /**
     * Passes the events from the query's first token on to the consumer, until it answers false.
     */
    void query(QueryOptions queryOptions, Predicate<EventWithToken> consumer);

    /**
     * @return the events from the given token on, in the order of their tokens
     */
    CloseableIterator<SerializedEventWithToken> getGlobalIterator(long start);

    long getFirstToken();

    long getLastToken();

    /**
     * @return the token of the first event stored at or after the instant (milliseconds)
     */
    long getTokenAt(long instant);

    int transactionVersion();

    /**
     * @return the segments that take no more events, with their files
     */
    List<SegmentNumberAndFile> closedSegments();

    /**
     * @return the number of the segment that takes new events, -1 when there is none
     */
    long lastSegment();

    EventIterator eventIteratorForSegment(long segment);

    void registerCloseListener(Runnable listener);

    /**
     * With deleteData true, the stored data is removed as well; LocalEventStore passes true only
     * when a context's data is deleted.
     */
    void close(boolean deleteData);

    /**
     * An iterator that holds resources until it is closed.
     */
    interface CloseableIterator<T> extends java.util.Iterator<T>, AutoCloseable {

        /**
         * Narrows AutoCloseable.close so that it throws no checked exception, which lets
         * try-with-resources work without a catch.
         */
        @Override
        void close();
    }
}
