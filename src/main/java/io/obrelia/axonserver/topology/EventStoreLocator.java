/*
 * Declares how callers get the event store of a context, either directly or as a Mono, with
 * variants that let the caller pass the beforeRetry choice.
 */
package io.obrelia.axonserver.topology;

import io.obrelia.axonserver.message.event.EventStore;

import reactor.core.publisher.Mono;

/**
 * Finds the event store that serves a context on this node: the local one, or the one of the context's leader.
 */
public interface EventStoreLocator {

    /**
     * @param context     the context
     * @param beforeRetry whether the local store may not be used yet and the leader's is asked for
     * @return the event store of the context, or null when there is no leader
     */
    EventStore getEventStore(String context, boolean beforeRetry);

    /**
     * The same lookup without the beforeRetry choice.
     */
    EventStore getEventStore(String context);

    Mono<EventStore> eventStore(String context);

    Mono<EventStore> eventStore(String context, boolean beforeRetry);
}
