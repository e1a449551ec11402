package io.obrelia.axonserver.eventstore.api;

/**
 * A factory for creating event stores.
 */
public interface EventStoreFactory {

    /**
     * Create an event store with the given name.
     *
     * @param namespace the name of the event store
     */
    EventStore create(String namespace);
}
