package io.obrelia.axonserver.enterprise.cluster.internal;

import java.util.Optional;

/**
 * Provides the health of a replication group (raft group)
 */
@FunctionalInterface
public interface ReplicationGroupHealthProvider {

    /**
     * Returns the health of the replication group.
     * @param replicationGroup the name of the replication group
     * @return the health of the replication group.
     */
    Optional<ReplicationGroupHealth> healthFor(String replicationGroup);
}
