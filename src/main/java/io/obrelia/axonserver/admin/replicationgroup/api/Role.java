/*
 * The six roles a node can hold in a replication group, from primary through analytics.
 */
package io.obrelia.axonserver.admin.replicationgroup.api;

/**
 * The role of a node in a replication group, by the names of the cluster protocol's roles.
 */
public enum Role {
    PRIMARY,
    MESSAGING_ONLY,
    ACTIVE_BACKUP,
    PASSIVE_BACKUP,
    SECONDARY,
    ANALYTICS
}
