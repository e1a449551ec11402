/*
 * Accessor-only pairing of a node name with its Role.
 */
package io.obrelia.axonserver.admin.replicationgroup.api;

public interface ReplicationGroupMember {
    String nodeName();

    Role role();
}
