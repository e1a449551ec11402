/*
 * Immutable snapshot of one replication group: its contexts, member state, log and term counters,
 * and member nodes, compared by value across all sixteen properties.
 */
package io.obrelia.console.client.axonserver.api.status

/**
 * leaderId and leaderName are the only nullable properties, so readers must handle a report
 * without a leader.
 */
data class ReplicationGroupStatusReport(
        val name: String,
        val contexts: List<String>,
        val state: ReplicationGroupMemberState,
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
        val nodes: List<ReplicationGroupNodeStatus>)
