/*
 * Builds a status snapshot of the local Raft node for each replication group that a cluster node
 * belongs to. For every group it looks up the Raft group by name through the controller. It then
 * reads leadership, state, term, commit and apply indexes, log bounds, replication lag and the
 * member list, and packs them into one ReplicationGroupStatus. Each call returns one entry per
 * group, in the order of the node's replicationGroups. Apart from the UTC clock, no state is kept
 * between calls.
 */
package io.obrelia.axonserver.managed

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember
import io.obrelia.axonserver.configuration.admin.ClusterNode
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController
import io.obrelia.axonserver.grpc.cluster.Role
import io.obrelia.axonserver.managed.status.ReplicationGroupNodeStatus
import io.obrelia.axonserver.managed.status.ReplicationGroupRole
import io.obrelia.axonserver.managed.status.ReplicationGroupStatus
import org.springframework.stereotype.Service
import java.time.Clock

@Service
class ManagedAxonServerReplicationGroupStatusService(private val raftController: GrpcRaftController) {
    /**
     * Lag is measured against this clock, so it must share a time base with lastMessageReceived().
     */
    private val clock: Clock = Clock.systemUTC()

    fun getStatusReport(clusterNode: ClusterNode): List<ReplicationGroupStatus> {
        return clusterNode.replicationGroups.map { m: AdminReplicationGroupMember ->
            val groupId = m.replicationGroup.name
            val raftGroup = raftController.getRaftGroup(groupId)
            val contexts = m.replicationGroup.contexts.map { it.name }
            val node = raftGroup.localNode()
            // A leader reports zero lag. Any other node reports the milliseconds since it last
            // heard from the group; for example, now at 10500 and a last message at 10000 gives
            // 500.
            val lag = if (node.isLeader()) {
                0L
            } else {
                clock.millis() - node.lastMessageReceived()
            }
            val leader = node.leader()
            val state = node.state()
            val commitIndex = raftGroup.logEntryProcessor().commitIndex()
            val lastAppliedIndex = raftGroup.logEntryProcessor().lastAppliedIndex()
            val nextIndex = raftGroup.logEntryProcessor().nextIndex()
            val matchIndex = raftGroup.logEntryProcessor().matchIndex()
            val lastLogIndex = raftGroup.localLogEntryStore().lastLogIndex()
            val lastLogTerm = raftGroup.localLogEntryStore().lastLog().term()
            val firstLogIndex = raftGroup.localLogEntryStore().firstLogIndex()
            val firstLogTerm = raftGroup.localLogEntryStore().firstLog().term()
            val currentTerm = raftGroup.localElectionStore().currentTerm()
            val localNodeName = raftGroup.localNode().nodeName()
            val localNodeId = raftGroup.localNode().nodeId()
            // Members come from the Raft group's current configuration, each with its role
            // converted to the status enum.
            val nodes = raftGroup.raftConfiguration().groupMembers().map {
                ReplicationGroupNodeStatus(
                    it.nodeId,
                    it.nodeName,
                    it.role.toReplicationGroupRole()
                )
            }

            // Arguments are positional, so their order must match the ReplicationGroupStatus
            // constructor parameters exactly.
            ReplicationGroupStatus(
                groupId,
                leader,
                contexts,
                state,
                commitIndex,
                lastAppliedIndex,
                nextIndex,
                matchIndex,
                lastLogIndex,
                lastLogTerm,
                firstLogIndex,
                firstLogTerm,
                currentTerm,
                lag,
                localNodeName,
                localNodeId,
                nodes,
            )
        }
    }

    /**
     * Maps roles one-to-one by name; UNRECOGNIZED and any other value become UNKNOWN.
     */
    private fun Role.toReplicationGroupRole(): ReplicationGroupRole =
        when (this) {
            Role.PRIMARY -> ReplicationGroupRole.PRIMARY
            Role.ACTIVE_BACKUP -> ReplicationGroupRole.ACTIVE_BACKUP
            Role.PASSIVE_BACKUP -> ReplicationGroupRole.PASSIVE_BACKUP
            Role.MESSAGING_ONLY -> ReplicationGroupRole.MESSAGING_ONLY
            Role.SECONDARY -> ReplicationGroupRole.SECONDARY
            Role.UNRECOGNIZED -> ReplicationGroupRole.UNKNOWN
            else -> ReplicationGroupRole.UNKNOWN
        }
}
