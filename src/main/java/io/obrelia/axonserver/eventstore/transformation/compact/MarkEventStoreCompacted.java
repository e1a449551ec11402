/*
 * One reactive call; the compaction id comes first and the context second, the reverse of
 * markApplied.
 */
package io.obrelia.axonserver.eventstore.transformation.compact;

import reactor.core.publisher.Mono;

/**
 * Marks the compaction of the event store of a context as done.
 */
public interface MarkEventStoreCompacted {

    Mono<Void> markCompacted(String compactionId, String context);
}
