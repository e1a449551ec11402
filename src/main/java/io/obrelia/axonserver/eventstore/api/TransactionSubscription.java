package io.obrelia.axonserver.eventstore.api;

/**
 * The subscription which also let's to receive messages when they are pushed.
 */
public interface TransactionSubscription {

    /**
     * Request the next amount of items. Ensures a *max-n* prefetch strategy.
     */
    void request(long amount);


    /**
     * Cancel the subscription (e.g. to free up resources).
     */
    void cancel();
}
