/*
 * Contract for turning objects into RSocket payloads and back for one MIME type. Metadata defaults
 * to none when encoding.
 */
package io.obrelia.console.client.axonserver.strategy

import io.netty.buffer.ByteBuf
import io.rsocket.Payload
import io.rsocket.metadata.WellKnownMimeType

interface RSocketPayloadEncodingStrategy {

    fun getMimeType(): WellKnownMimeType

    fun encode(payload: Any?, metadata: ByteBuf? = null): Payload


    fun <T : Any?> decode(payload: Payload, expectedType: Class<T>): T
}
