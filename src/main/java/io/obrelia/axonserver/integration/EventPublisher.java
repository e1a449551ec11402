package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.streams.connection.StreamEvent;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Interface for classes that can publish events.
 */
public interface EventPublisher {
    /**
     * Publishes a list of events.
     */
    CompletableFuture<Void> publish(List<StreamEvent> event);

    default void close() {
    }
}
