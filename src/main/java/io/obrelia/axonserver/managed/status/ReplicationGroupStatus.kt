package io.obrelia.axonserver.managed.status

/**
 * Status for a replication group on a node
 */
data class ReplicationGroupStatus(
    val name: String,
    val selfId: String,
    val contexts: List<String>,
    val state: ReplicationGroupState,
    val commitIndex: Long,
    val commitTerm: Long,
    val lastAppliedIndex: Long,
    val lastAppliedTerm: Long,
    val lastLogIndex: Long,
    val lastLogTerm: Long,
    val firstLogIndex: Long,
    val firstLogTerm: Long,
    val currentTerm: Long,
    val sinceLastMessageFromLeader: Long,
    val leaderId: String?,
    val leaderName: String?,
    val nodeStatuses: List<ReplicationGroupNodeStatus>
)
