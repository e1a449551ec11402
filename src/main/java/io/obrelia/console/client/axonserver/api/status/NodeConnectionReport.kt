/*
 * Immutable pair of a node name and its connection flag.
 */
package io.obrelia.console.client.axonserver.api.status

data class NodeConnectionReport(val name: String,
                                val connected: Boolean)
