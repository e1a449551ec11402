/*
 * Members are added and removed one at a time and can be looked up by node name. isChangePending
 * and getPendingSince expose a pending flag and a Date for an unfinished change.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Date;
import java.util.Optional;
import java.util.Set;

/**
 * Interface for configuration information for a replication group: its members and the contexts it stores.
 */
public interface AdminReplicationGroup {

    String getName();

    Set<AdminContext> getContexts();

    Set<AdminReplicationGroupMember> getMembers();

    Set<String> getMemberNames();

    Optional<AdminReplicationGroupMember> getMember(String nodeName);

    void addMember(AdminReplicationGroupMember member);

    void removeMember(AdminReplicationGroupMember member);

    boolean isChangePending();

    Date getPendingSince();
}
