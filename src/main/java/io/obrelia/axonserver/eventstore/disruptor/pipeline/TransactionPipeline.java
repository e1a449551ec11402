/*
 * Contract for pushing EventStoreTransactions through handler stages: start, publish by filling a
 * transaction in a callback, await draining, shut down.
 */
package io.obrelia.axonserver.eventstore.disruptor.pipeline;

import io.obrelia.axonserver.eventstore.disruptor.transaction.EventStoreTransaction;

import java.time.Duration;
import java.util.function.Consumer;

public interface TransactionPipeline {
    boolean awaitProcessed(Duration timeout);

    void start();

    void shutdown();

    void publish(final Consumer<EventStoreTransaction> consumer);
}
