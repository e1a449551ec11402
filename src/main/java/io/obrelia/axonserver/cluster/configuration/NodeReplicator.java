/*
 * Starts log replication to one member that does not vote yet, and exposes the running replication
 * as a disposable handle whose index updates report the indexes the member confirms, as they
 * arrive.
 */
package io.obrelia.axonserver.cluster.configuration;

import io.obrelia.axonserver.cluster.Disposable;

import reactor.core.publisher.Flux;

/**
 * Replicates the log of the leader to one member that is not yet a voting member of the group.
 */
public interface NodeReplicator {

    Replication start();

    /**
     * A running replication to the member.
     */
    interface Replication extends Disposable {

        /**
         * @return the indexes that the member confirms to have, as they come in
         */
        Flux<Long> indexUpdates();
    }
}
