/*
 * Holds one node's name, version, external and internal addresses and ports, and its replication
 * groups with their contexts.
 */
package io.obrelia.axonserver.managed

data class ManagedAxonServerInformation(
    val nodeName: String,
    val version: String,
    val hostName: String,
    val ipAddress: String,
    val httpPort: Int,
    val grpcPort: Int,
    val internalHostName: String,
    val internalPort: Int,
    val replicationGroups: List<ManagedReplicationGroupInformation>
)
