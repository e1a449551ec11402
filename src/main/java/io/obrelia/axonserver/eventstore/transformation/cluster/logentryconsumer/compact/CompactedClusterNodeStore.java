package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact;

import reactor.core.publisher.Mono;

/**
 * Stores which nodes have compacted the event store.
 */
public interface CompactedClusterNodeStore {

    Mono<Void> markCompacted(String context, String compactionId, String nodeId);

    Mono<Void> clean(String context);

    /**
     * True when every storage node of the context has recorded the given compaction.
     */
    Mono<Boolean> allCompacted(String compactionId);
}
