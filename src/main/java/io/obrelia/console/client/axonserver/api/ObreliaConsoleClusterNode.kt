/*
 * Immutable value describing one cluster node: its name, its public host, address and ports, and
 * its internal host and port.
 */
package io.obrelia.console.client.axonserver.api

data class ObreliaConsoleClusterNode(
    val nodeName: String,
    // public
    val hostname: String,
    val ipAddress: String,
    val httpPort: Int,
    val grpcPort: Int,
    // internal
    val internalHostname: String,
    val internalPort: Int
)
