/*
 * Groups the client's heartbeat interval, heartbeat timeout and status interval as longs.
 */
package io.obrelia.console.client.axonserver.api

data class ObreliaConsoleClientSettings(
    val heartbeatInterval: Long,
    val heartbeatTimeout: Long,
    val statusInterval: Long,
)
