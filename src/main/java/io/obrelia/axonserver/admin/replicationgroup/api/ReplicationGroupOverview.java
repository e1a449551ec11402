/*
 * Accessor-only summary of a group: name, members, contexts, and whether a change is pending.
 */
package io.obrelia.axonserver.admin.replicationgroup.api;

import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;

import jakarta.annotation.Nullable;

import java.util.Date;
import java.util.List;

public interface ReplicationGroupOverview {
    boolean changePending();

    /**
     * May be null, as the annotation allows; check before use.
     */
    @Nullable
    Date pendingSince();

    List<AdminContext> contexts();

    List<AdminReplicationGroupMember> members();

    String name();
}
