/*
 * Records one stream's waiting-message count as an Int and its permits as a Long.
 */
package io.obrelia.axonserver.managed.status

data class ConnectedClientStream(val streamId: String, val waitingMessages: Int, val permits: Long)
