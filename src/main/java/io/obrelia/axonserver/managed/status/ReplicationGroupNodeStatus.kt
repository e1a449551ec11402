/*
 * Describes one replication group node by id, name and role; instances compare by value.
 */
package io.obrelia.axonserver.managed.status

data class ReplicationGroupNodeStatus(
    val nodeId: String,
    val nodeName: String,
    val role: ReplicationGroupRole,
) {
}
