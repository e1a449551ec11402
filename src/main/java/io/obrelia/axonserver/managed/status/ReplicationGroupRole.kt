/*
 * Lists the six roles that ReplicationGroupNodeStatus can hold, including an UNKNOWN constant.
 */
package io.obrelia.axonserver.managed.status

enum class ReplicationGroupRole {
    PRIMARY,
    ACTIVE_BACKUP,
    PASSIVE_BACKUP,
    MESSAGING_ONLY,
    SECONDARY,
    UNKNOWN,
}
