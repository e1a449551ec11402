package io.obrelia.axonserver.enterprise.replication;

/**
 * Provides the last log index a context is "caught up with".
 *
 */
public interface ContextReplicationIndexProvider {

    /**
     * Returns the last log index for the specified replication group that is known to be safe to be removed.
     *
     * @param replicationGroup the name of the replication group
     * @return the last log index for the specified replication group
     */
    long lastReplicationIndex(String replicationGroup);
}
