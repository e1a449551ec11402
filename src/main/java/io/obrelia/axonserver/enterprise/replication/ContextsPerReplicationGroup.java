package io.obrelia.axonserver.enterprise.replication;

import reactor.core.publisher.Flux;

/**
 * Provides the context names of a replication group
 *
 */
public interface ContextsPerReplicationGroup {

    /**
     * Returns a {@link Flux} of context names for the specified replication group
     *
     * @param replicationGroup the name of the replication group
     * @return the {@link Flux} of context names for the specified replication group
     */
    Flux<String> contextsPer(String replicationGroup);
}
