/*
 * Supplies, as a reactive stream, the context names that belong to one replication group.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata;

import reactor.core.publisher.Flux;

public interface ContextsPerReplicationGroup {

    Flux<String> contextsPer(String replicationGroup);
}
