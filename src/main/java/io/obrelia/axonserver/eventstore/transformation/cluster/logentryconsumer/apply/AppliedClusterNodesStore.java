package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply;

import reactor.core.publisher.Mono;

/**
 * Stores which nodes have applied the transformation changes.
 */
public interface AppliedClusterNodesStore {

    /**
     * Records that the given node applied the transformation with the given id.
     */
    Mono<Void> markAsApplied(String id, String node);

    Mono<Boolean> allApplied(String transformationId);

    Mono<Void> clean();
}
