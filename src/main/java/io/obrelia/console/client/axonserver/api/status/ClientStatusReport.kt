/*
 * Per-client status: its identifiers, its context, and separate lists of command and query stream
 * reports.
 */
package io.obrelia.console.client.axonserver.api.status

data class ClientStatusReport(
    val clientStreamId: String,
    val clientId: String,
    val context: String,
    val commandStreams: List<StreamStatusReport>,
    val queryStreams: List<StreamStatusReport>
)
