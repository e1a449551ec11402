/*
 * Immutable record pairing a node's id and name with its ReplicationGroupRole; equality compares
 * all three fields.
 */
package io.obrelia.console.client.axonserver.api.status

import io.obrelia.axonserver.managed.status.ReplicationGroupRole

data class ReplicationGroupNodeStatus(val nodeId: String,
                                      val nodeName: String,
                                      val role: ReplicationGroupRole)
