/*
 * Immutable value describing one server node's name and its external and internal network
 * endpoints.
 */
package io.obrelia.console.client.axonserver.api

data class ObreliaConsoleAxonServerNode(
    val nodeName: String,
    val hostname: String,
    val ipAddress: String,
    val httpPort: Int,
    val grpcPort: Int,
    val internalHostname: String,
    val internalPort: Int,
)
