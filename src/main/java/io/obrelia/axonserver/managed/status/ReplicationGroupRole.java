/*
 * Lists the roles a node can hold in a replication group, plus UNKNOWN.
 */
package io.obrelia.axonserver.managed.status;

public enum ReplicationGroupRole {
    PRIMARY, ACTIVE_BACKUP, PASSIVE_BACKUP, MESSAGING_ONLY, SECONDARY, ANALYTICS, UNKNOWN;
}
