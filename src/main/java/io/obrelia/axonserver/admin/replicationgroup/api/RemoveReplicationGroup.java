/*
 * Accessor-only request naming a replication group, plus a preserveEventStore flag.
 */
package io.obrelia.axonserver.admin.replicationgroup.api;

public interface RemoveReplicationGroup {
    String name();

    boolean preserveEventStore();
}
