/*
 * Immutable value holding a stream id, an Int waiting count and Long permits.
 */
package io.obrelia.console.client.axonserver.api.status

data class StreamStatusReport(val streamId: String,
                              val waitingMessages: Int,
                              val permits: Long)
