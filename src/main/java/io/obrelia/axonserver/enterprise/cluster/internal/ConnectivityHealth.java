/*
 * Value holder reporting whether a replication group is up; two instances with the same flag are
 * equal and hash alike.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import java.util.Objects;

class ConnectivityHealth implements ReplicationGroupHealth {

    private final boolean up;

    ConnectivityHealth(boolean up) {
        this.up = up;
    }

    @Override
    public boolean up() {
        return up;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(up);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of a subclass never equals this one.
        if (o == null || getClass() != o.getClass()) return false;
        ConnectivityHealth that = (ConnectivityHealth) o;
        return up == that.up;
    }
}
