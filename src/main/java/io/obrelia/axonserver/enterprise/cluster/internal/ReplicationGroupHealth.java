package io.obrelia.axonserver.enterprise.cluster.internal;

/**
 * Health of a Replication Group
 */
public interface ReplicationGroupHealth {

    /**
     * @return {@code true} if the Group is considered up.
     */
    boolean up();
}
