package io.obrelia.axonserver.replication;

import io.obrelia.axonserver.cluster.Replicator;

import reactor.core.publisher.Mono;

/**
 * The replicator arrives through a Mono, so nothing is obtained until a caller subscribes.
 */
public interface ReplicatorProvider {

    /**
     * Gets a {@link Mono} of a {@link Replicator} for the specified context.
     *
     * @param context the context to get a replicator for
     * @return a {@link Mono} emitting the replicator related to the specified context.
     */
    Mono<Replicator> replicatorForContext(String context);
}
