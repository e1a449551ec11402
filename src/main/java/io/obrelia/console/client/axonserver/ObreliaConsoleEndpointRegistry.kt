/*
 * Keeps a map from route names to handlers and answers request-response calls on a console
 * connection by finding the handler for the route in the payload's routing metadata. Registration
 * wraps each handler so that it first decodes the payload into the declared type.
 * createRespondingRSocketFor returns an RSocket whose requestResponse runs the handler on the
 * provider's scheduler and encodes the result.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.console.client.axonserver.strategy.RSocketPayloadEncodingStrategy
import io.rsocket.Payload
import io.rsocket.RSocket
import io.rsocket.metadata.CompositeMetadata
import io.rsocket.metadata.RoutingMetadata
import io.rsocket.metadata.WellKnownMimeType
import org.springframework.stereotype.Service
import reactor.core.publisher.Mono
import java.util.concurrent.ConcurrentHashMap

/**
 * The handlers for the requests that ObreLia Console sends to this node, by route, and the RSocket that answers
 * them on the console's connection. Handlers run on the console's scheduler, so they may block.
 */
@Service
class ObreliaConsoleEndpointRegistry(
    private val encodingStrategy: RSocketPayloadEncodingStrategy,
    private val schedulerProvider: ObreliaConsoleSchedulerProvider,
) {
    private val handlers = ConcurrentHashMap<String, (Payload) -> Any?>()

    fun <T : Any> registerHandlerWithPayload(endPoint: String, payLoadType: Class<T>, handler: (T) -> Any?) {
        // Registering the same route again replaces the earlier handler.
        handlers[endPoint] = { handler(encodingStrategy.decode(it, payLoadType)) }
    }

    fun registerHandlerWithoutPayload(endPoint: String, handler: () -> Any?) {
        handlers[endPoint] = { handler() }
    }

    fun createRespondingRSocketFor(sendingSocket: RSocket): RSocket = object : RSocket {
        // fromCallable defers the work until subscription, and subscribeOn moves it off the
        // connection's thread onto the console scheduler.
        override fun requestResponse(payload: Payload): Mono<Payload> = Mono.fromCallable {
            try {
                val route = route(payload)
                // An unknown route fails the returned Mono with IllegalArgumentException.
                val handler = handlers[route] ?: throw IllegalArgumentException("No handler for route $route")
                // A handler that returns nothing yields Unit, which is encoded as null.
                encodingStrategy.encode(handler(payload).takeUnless { it == Unit })
            } finally {
                // Released in finally, after the handler has decoded it, so the payload's buffers
                // are freed whether the handler succeeds or throws.
                payload.release()
            }
        }.subscribeOn(schedulerProvider.scheduler())
    }

    /**
     * The metadata is read as composite metadata without retaining its buffers. The first routing
     * entry supplies the route, taken from its first tag, and a payload without a routing entry
     * gives null.
     */
    private fun route(payload: Payload): String? =
        CompositeMetadata(payload.sliceMetadata(), false)
            .firstOrNull { it.mimeType == WellKnownMimeType.MESSAGE_RSOCKET_ROUTING.string }
            ?.let { RoutingMetadata(it.content).firstOrNull() }
}
