/*
 * Captures the log state of one replication group from the point of view of selfId: its membership
 * state, the commit, applied, last and first index/term pairs, the current term, the value since
 * the last leader message, the leader if set, and a status for each member node.
 */
package io.obrelia.axonserver.managed.status;

import io.obrelia.axonserver.cluster.MembershipState;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Objects;

public record ReplicationGroupStatus(String name, String selfId, List<String> contexts, MembershipState.State state,
                                     long commitIndex,
                                     long commitTerm, long lastAppliedIndex, long lastAppliedTerm, long lastLogIndex,
                                     long lastLogTerm, long firstLogIndex, long firstLogTerm, long currentTerm,
                                     long sinceLastMessageFromLeader,
                                     @Nullable String leaderId, @Nullable String leaderName,
                                     List<ReplicationGroupNodeStatus> nodeStatuses) {

    /**
     * leaderId and leaderName are the only nullable references. Every other reference throws
     * NullPointerException when null, while contexts and nodeStatuses may be empty.
     */
    public ReplicationGroupStatus {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(selfId, "selfId");
        Objects.requireNonNull(contexts, "contexts");
        Objects.requireNonNull(state, "state");
        Objects.requireNonNull(nodeStatuses, "nodeStatuses");
    }
}
