/*
 * A caller reserves the aggregates' sequence numbers first and keeps the returned Runnable, which
 * undoes that reservation if storeBatch then fails; storeBatch reports the token of the batch's
 * first event.
 */
package io.obrelia.axonserver.localstorage.transaction;

import io.obrelia.axonserver.grpc.event.Event;

import java.util.List;

import reactor.core.publisher.Mono;

/**
 * Stores batches of events of one context and keeps the sequence numbers of their aggregates in order.
 */
public interface StorageTransactionManager {

    /**
     * Stores the events; the mono holds the token of the first one.
     */
    Mono<Long> storeBatch(List<Event> eventList);

    /**
     * Checks and reserves the next sequence numbers of the events' aggregates.
     *
     * @return what releases the reservation when the store fails
     */
    Runnable reserveSequenceNumbers(List<Event> eventList);

    /**
     * Implementations that keep no count of waiting transactions report zero.
     */
    default long waitingTransactions() {
        return 0;
    }

    /**
     * Does nothing by default, for implementations that keep no sequence number cache.
     */
    default void clearSequenceNumberCache() {
    }
}
