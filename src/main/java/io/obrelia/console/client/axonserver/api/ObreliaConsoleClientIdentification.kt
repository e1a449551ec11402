/*
 * Identifies a client node within a cluster and prints as clusterId/nodeName.
 */
package io.obrelia.console.client.axonserver.api

data class ObreliaConsoleClientIdentification(
    val clusterId: String,
    val nodeName: String,
) {
    override fun toString(): String = "$clusterId/$nodeName"
}
