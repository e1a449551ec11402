/*
 * Sends periodic status reports for the managed Axon Server while a console connection exists. The
 * settings observer registered in init starts a fixed-delay job on the shared executor when a
 * connection comes up and cancels it on disconnect. Each run fetches the managed server's status
 * report, copies it into the console report types, and hands it to the client. The task field is
 * the only state, written only by the two observer callbacks.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.axonserver.managed.ManagedAxonServerProvider
import io.obrelia.axonserver.managed.status.AxonServerStatusReport
import io.obrelia.axonserver.managed.status.ReplicationGroupRole as ManagedReplicationGroupRole
import io.obrelia.axonserver.managed.status.ReplicationGroupState as ManagedReplicationGroupState
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientSettings
import io.obrelia.console.client.axonserver.api.status.ObreliaConsoleStatusReport
import io.obrelia.console.client.axonserver.api.status.ClientStatusReport
import io.obrelia.console.client.axonserver.api.status.DiskPathReport
import io.obrelia.console.client.axonserver.api.status.EventStoreReport
import io.obrelia.console.client.axonserver.api.status.NodeConnectionReport
import io.obrelia.axonserver.managed.status.ReplicationGroupRole
import io.obrelia.console.client.axonserver.api.status.ReplicationGroupMemberState as ReplicationGroupState
import io.obrelia.console.client.axonserver.api.status.ReplicationGroupStatusReport
import io.obrelia.console.client.axonserver.api.status.StreamStatusReport
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

@Service
class ObreliaConsoleStatusReporter(
    private val schedulerProvider: ObreliaConsoleSchedulerProvider,
    private val managedAxonServerProvider: ManagedAxonServerProvider,
    private val settingsService: ObreliaConsoleSettingsService,
    private val client: ObreliaConsoleClient
) {

    /**
     * Handle of the scheduled reporting job. It is null before the first connection and after a
     * disconnect.
     */
    private var task: ScheduledFuture<*>? = null
    private val logger = LoggerFactory.getLogger(javaClass)

    init {
        settingsService.subscribeToSettings(object : ObreliaConsoleSettingsObserver {
            override fun onConnectedWithSettings(settings: ObreliaConsoleClientSettings) {
                // Initial delay 0 sends a report at once. Fixed delay measures from the end of one
                // run to the start of the next, so runs never overlap. With statusInterval 5000
                // and a send taking 1000 ms, runs start at 0, 6000, 12000 ms.
                task = schedulerProvider.executorService()
                    .scheduleWithFixedDelay(::runStatusTask, 0, settings.statusInterval, TimeUnit.MILLISECONDS)
            }

            override fun onDisconnected() {
                // Passing false lets a report already in progress finish instead of interrupting
                // its thread.
                task?.cancel(false)
                task = null
            }
        })
    }

    fun runStatusTask() {
        logger.debug("Starting status report task")
        // The catch covers every Exception. With scheduleWithFixedDelay, an exception escaping a
        // run would suppress all later runs, so one failed report would stop reporting for good.
        try {
            // A null report makes the !! throw NullPointerException. The catch below logs it, and
            // the next scheduled run tries again.
            val report = managedAxonServerProvider.getStatusReport()!!
            val mappedReport = mapReport(report)
            logger.debug("Sending status report: {}", mappedReport)
            client.sendStatusReport(mappedReport)
            logger.debug("Sent status report")
        } catch (ex: Exception) {
            logger.error("Failed to send status report", ex)
        }
    }

    /**
     * Copies each section of the managed report into the console types field by field, keeping
     * list order. An empty section yields an empty list, and no entries are filtered or merged.
     */
    private fun mapReport(report: AxonServerStatusReport): ObreliaConsoleStatusReport {
        val nodeConnections = report.nodeStatuses.map {
            NodeConnectionReport(it.name, it.isConnected)
        }

        // Each group's per-node statuses are mapped as well, turning the node role through
        // mapRole. The replication state goes through mapState.
        val replicationGroups = report.replicationStatuses.map {
            io.obrelia.console.client.axonserver.api.status.ReplicationGroupStatusReport(
                name = it.name,
                contexts = it.contexts,
                state = mapState(it.state),
                commitIndex = it.commitIndex,
                commitTerm = it.commitTerm,
                lastAppliedIndex = it.lastAppliedIndex,
                lastAppliedTerm = it.lastAppliedTerm,
                lastLogIndex = it.lastLogIndex,
                lastLogTerm = it.lastLogTerm,
                firstLogIndex = it.firstLogIndex,
                firstLogTerm = it.firstLogTerm,
                currentTerm = it.currentTerm,
                sinceLastMessageFromLeader = it.sinceLastMessageFromLeader,
                leaderId = it.leaderId,
                leaderName = it.leaderName,
                nodes = it.nodeStatuses.map {nodeStatus ->
                    io.obrelia.console.client.axonserver.api.status.ReplicationGroupNodeStatus(
                        nodeStatus.nodeId,
                        nodeStatus.nodeName,
                        mapRole(nodeStatus.role)
                    )
                }
            )
        }

        // Command and query streams have the same shape, so each stream status becomes a
        // StreamStatusReport with its id, waiting message count and permits.
        val clients = report.clientStatuses.map {
            ClientStatusReport(
                clientStreamId = it.clientStreamId,
                clientId = it.clientId,
                context = it.context,
                commandStreams = it.commandStreams.map { streamStatus ->
                    StreamStatusReport(
                        streamId = streamStatus.streamId,
                        waitingMessages = streamStatus.waitingMessages,
                        permits = streamStatus.permits
                    )
                },
                queryStreams = it.queryStreams.map { streamStatus ->
                    StreamStatusReport(
                        streamId = streamStatus.streamId,
                        waitingMessages = streamStatus.waitingMessages,
                        permits = streamStatus.permits
                    )
                }
            )
        }
        // Event store figures pass through unchanged, one report per context.
        val eventStores = report.eventStoreStatuses.map {
            EventStoreReport(
                contextName = it.contextName,
                lastEvent = it.lastEvent,
                lastSnapshot = it.lastSnapshot,
                waitingEventTransactions = it.waitingEventTransactions,
                waitingSnapshotTransactions = it.waitingSnapshotTransactions
            )
        }
        // Disk paths keep the name, the path and the free byte count as given.
        val diskPaths = report.diskPathStatuses.map { DiskPathReport(it.name, it.path, it.freeBytes) }
        return ObreliaConsoleStatusReport(
            nodeConnections,
            replicationGroups,
            clients,
            eventStores,
            diskPaths
        )
    }

    /**
     * Maps each role constant to the constant of the same name. The when has no else branch, so
     * adding a constant to the source enum stops compilation until it is mapped here.
     */
    private fun mapRole(role: ManagedReplicationGroupRole): ReplicationGroupRole {
        return when (role) {
            ManagedReplicationGroupRole.PRIMARY -> ReplicationGroupRole.PRIMARY
            ManagedReplicationGroupRole.ACTIVE_BACKUP -> ReplicationGroupRole.ACTIVE_BACKUP
            ManagedReplicationGroupRole.PASSIVE_BACKUP -> ReplicationGroupRole.PASSIVE_BACKUP
            ManagedReplicationGroupRole.MESSAGING_ONLY -> ReplicationGroupRole.MESSAGING_ONLY
            ManagedReplicationGroupRole.SECONDARY -> ReplicationGroupRole.SECONDARY
            ManagedReplicationGroupRole.UNKNOWN -> ReplicationGroupRole.UNKNOWN
        }
    }

    /**
     * Maps each replication state constant to the one with the same name. Like mapRole, it has no
     * fallback branch, so every state must be listed.
     */
    private fun mapState(state: ManagedReplicationGroupState): ReplicationGroupState {
        return when (state) {
            ManagedReplicationGroupState.CANDIDATE -> ReplicationGroupState.CANDIDATE
            ManagedReplicationGroupState.PRE_VOTE -> ReplicationGroupState.PRE_VOTE
            ManagedReplicationGroupState.PROSPECT -> ReplicationGroupState.PROSPECT
            ManagedReplicationGroupState.SECONDARY -> ReplicationGroupState.SECONDARY
            ManagedReplicationGroupState.LEADER -> ReplicationGroupState.LEADER
            ManagedReplicationGroupState.FOLLOWER -> ReplicationGroupState.FOLLOWER
            ManagedReplicationGroupState.IDLE -> ReplicationGroupState.IDLE
            ManagedReplicationGroupState.FATAL -> ReplicationGroupState.FATAL
            ManagedReplicationGroupState.UNKNOWN -> ReplicationGroupState.UNKNOWN
        }
    }


}
