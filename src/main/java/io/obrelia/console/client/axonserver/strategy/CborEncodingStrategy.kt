/*
 * Converts RSocket payload data to and from CBOR with a single Jackson CBOR mapper, and advertises
 * CBOR as its MIME type.
 */
package io.obrelia.console.client.axonserver.strategy

import io.netty.buffer.ByteBuf
import io.netty.buffer.ByteBufAllocator
import io.rsocket.Payload
import io.rsocket.metadata.WellKnownMimeType
import io.rsocket.util.DefaultPayload
import org.springframework.stereotype.Service
import tools.jackson.dataformat.cbor.CBORMapper

@Service
open class CborEncodingStrategy : RSocketPayloadEncodingStrategy {

    private val mapper: CBORMapper = CBORMapper.builder().build()

    override fun getMimeType(): WellKnownMimeType {
        return WellKnownMimeType.APPLICATION_CBOR
    }

    override fun encode(payload: Any?, metadata: ByteBuf?): Payload {
        // A null payload leaves this buffer empty, giving a payload with no data that still
        // carries the metadata.
        val buf = ByteBufAllocator.DEFAULT.compositeBuffer()
        payload?.let {
            buf.writeBytes(mapper.writeValueAsBytes(it))
        }
        return DefaultPayload.create(buf, metadata)
    }

    override fun <T : Any?> decode(payload: Payload, expectedType: Class<T>): T {
        // String targets skip CBOR decoding and return the data read as UTF-8 text.
        if (expectedType == String::class.java) {
            return payload.dataUtf8 as T
        }
        // Sized to the bytes left in the data buffer so that the whole remainder is decoded.
        val byteArray = ByteArray(payload.data.remaining())
        payload.data.get(byteArray)
        return mapper.readValue(byteArray, expectedType)
    }
}
