/*
 * Accessor-only view of a named group and its ReplicationGroupMember list.
 */
package io.obrelia.axonserver.admin.replicationgroup.api;

import java.util.List;

public interface ReplicationGroup {

    String name();

    List<ReplicationGroupMember> members();
}
