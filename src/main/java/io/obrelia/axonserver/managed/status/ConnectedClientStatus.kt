/*
 * Records one client connection within a context, keeping its command and query streams in
 * separate lists.
 */
package io.obrelia.axonserver.managed.status

data class ConnectedClientStatus(
    val clientStreamId: String,
    val clientId: String,
    val context: String,
    val commandStreams: List<ConnectedClientStream>,
    val queryStreams: List<ConnectedClientStream>
)
