/*
 * Gathers five separate status lists, for nodes, clients, replication groups, event stores and
 * disk paths, into one report value.
 */
package io.obrelia.axonserver.managed.status

data class AxonServerStatusReport(
    val nodeStatuses: List<ConnectedNodeStatus>,
    val clientStatuses: List<ConnectedClientStatus>,
    val replicationStatuses: List<ReplicationGroupStatus>,
    val eventStoreStatuses: List<EventStoreStatus>,
    val diskPathStatuses: List<DiskPathStatus>
)
