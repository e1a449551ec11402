/*
 * Describes a cluster by its ID, a maximum node count and its listed nodes.
 */
package io.obrelia.console.client.axonserver.api

data class ObreliaConsoleClusterConfiguration(
    val clusterId: String,
    val maximumNodes: Int,
    val nodes: List<ObreliaConsoleClusterNode>,
)
