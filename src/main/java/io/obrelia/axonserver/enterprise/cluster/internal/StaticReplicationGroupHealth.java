/*
 * Reports a fixed health value chosen at construction, with value equality, so instances holding
 * the same flag compare and hash alike.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import java.util.Objects;

class StaticReplicationGroupHealth implements ReplicationGroupHealth {

    private final boolean healthy;

    StaticReplicationGroupHealth(boolean healthy) {
        this.healthy = healthy;
    }

    @Override
    public boolean up() {
        return healthy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring the exact same class means a subclass instance never equals an instance of
        // this class.
        if (o == null || getClass() != o.getClass()) return false;

        StaticReplicationGroupHealth that = (StaticReplicationGroupHealth) o;
        return healthy == that.healthy;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(healthy);
    }
}
