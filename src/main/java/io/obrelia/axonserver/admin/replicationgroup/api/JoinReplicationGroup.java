/*
 * Accessor-only request naming a replication group, a node and a Role.
 */
package io.obrelia.axonserver.admin.replicationgroup.api;

public interface JoinReplicationGroup {

    String replicationGroup();

    String node();

    Role role();

}
