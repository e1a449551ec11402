/*
 * Lists nine replication group states, CANDIDATE through FATAL plus UNKNOWN; ordinals follow
 * declaration order.
 */
package io.obrelia.axonserver.managed.status

enum class ReplicationGroupState {
    CANDIDATE,
    PRE_VOTE,
    PROSPECT,
    SECONDARY,
    LEADER,
    FOLLOWER,
    IDLE,
    FATAL,
    UNKNOWN,
}
