package io.obrelia.console.client.axonserver.api.status

/** State of one replication-group member. */
enum class ReplicationGroupMemberState {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal-based
     * comparisons.
     */
    LEADER,
    FOLLOWER,
    CANDIDATE,
    FATAL,
    IDLE,
    PROSPECT,
    PRE_VOTE,
    SECONDARY,
    UNKNOWN,
}
