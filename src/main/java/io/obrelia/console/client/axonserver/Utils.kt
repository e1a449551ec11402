/*
 * Appends RSocket composite-metadata entries to a buffer, one for a routing tag and one for a
 * bearer-token authentication value. Each extension adds to its receiver, so calling both on one
 * buffer yields a single metadata frame with two entries.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientAuthentication
import io.netty.buffer.ByteBufAllocator
import io.netty.buffer.CompositeByteBuf
import io.rsocket.metadata.CompositeMetadataCodec
import io.rsocket.metadata.TaggingMetadataCodec
import io.rsocket.metadata.WellKnownMimeType

fun CompositeByteBuf.addRouteMetadata(route: String) {
    // The route is wrapped in a one-element list, so the entry carries exactly one tag.
    val routingMetadata = TaggingMetadataCodec.createRoutingMetadata(ByteBufAllocator.DEFAULT, listOf(route))
    CompositeMetadataCodec.encodeAndAddMetadata(this, ByteBufAllocator.DEFAULT,
        WellKnownMimeType.MESSAGE_RSOCKET_ROUTING, routingMetadata.content)
}

fun CompositeByteBuf.addAuthMetadata(auth: ObreliaConsoleClientAuthentication) {
    val authMetadata = ByteBufAllocator.DEFAULT.compositeBuffer()
    // Kotlin's toByteArray encodes the token as UTF-8.
    authMetadata.writeBytes(auth.toBearerToken().toByteArray())
    CompositeMetadataCodec.encodeAndAddMetadata(this, ByteBufAllocator.DEFAULT,
        WellKnownMimeType.MESSAGE_RSOCKET_AUTHENTICATION, authMetadata)
}
