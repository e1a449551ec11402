/*
 * Gathers one status snapshot into five lists: node connections, replication groups, clients,
 * event stores and disk paths. Any of these lists may be empty but never null.
 */
package io.obrelia.console.client.axonserver.api.status

data class ObreliaConsoleStatusReport(
    val clusterConnections: List<NodeConnectionReport>,
    val replicationGroups: List<ReplicationGroupStatusReport>,
    val clients: List<ClientStatusReport>,
    val eventStores: List<EventStoreReport>,
    val diskPaths: List<DiskPathReport>
)
