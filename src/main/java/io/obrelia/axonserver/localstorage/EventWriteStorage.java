/*
 * Writes event batches through a StorageTransactionManager: each non-empty batch first reserves
 * sequence numbers, is then stored, and the reservation is released if storing fails. The cache
 * clear and the waiting-transaction count pass through to the same manager.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.localstorage.transaction.StorageTransactionManager;
import io.obrelia.axonserver.rest.ReplicationGroupJSON;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

public class EventWriteStorage {
    private static final Logger logger = LoggerFactory.getLogger(EventWriteStorage.class);
    private final StorageTransactionManager transactionManager;

    public EventWriteStorage(StorageTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }


    public void clearSequenceNumberCache() {
        this.transactionManager.clearSequenceNumberCache();
    }

    public long getWaitingTransactionCount() {
        return this.transactionManager.waitingTransactions();
    }

    /**
     * Stores a batch of events and returns a Mono for completion of this operation.
     *
     * @param eventList the batch of events to store
     * @return {@link Mono} that signals the completion of the operation.
     */
    public Mono<Void> storeEvents(List<Event> eventList) {
        // An empty list is filtered out, so the Mono completes with nothing reserved and nothing
        // stored.
        return Mono.just(eventList)
                   .filter(events -> !events.isEmpty())
                   .flatMap(events -> {
                       // Reserving happens before storeBatch runs, and the returned Runnable is
                       // kept so the reservation can be released if the store fails.
                       Runnable sequenceNumberCleanup = reserveSequenceNumbers(events);
                       // Errors are logged at debug level and then the cleanup runs; doOnError
                       // does not swallow the error, so subscribers still see the failure, and
                       // then() drops any value so only completion is signalled.
                       return transactionManager.storeBatch(events)
                                                .doOnError(error -> logger.debug(
                                                ReplicationGroupJSON.decodeString(""),
                                                error))
                                                .doOnError(error -> sequenceNumberCleanup.run());
                   })
                   .then();
    }

    private Runnable reserveSequenceNumbers(List<Event> eventList) {
        return transactionManager.reserveSequenceNumbers(eventList);
    }

}
