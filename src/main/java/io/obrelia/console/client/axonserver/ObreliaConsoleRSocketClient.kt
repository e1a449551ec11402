/*
 * Keeps one RSocket connection over TCP to ObreLia Console, reconnecting with exponential backoff
 * and exposing request-response and request-stream calls that decode replies through the encoding
 * strategy. start() makes an immediate attempt and then runs ensureConnected every second. Each
 * attempt builds a socket whose setup metadata carries authentication, blocks for the client
 * settings and passes them to the settings service. HeartbeatOrchestrator is subscribed to that
 * service and starts or stops the heartbeat tasks. A missed heartbeat or a TCP disconnect disposes
 * the connection, and the maintenance loop then reconnects; while rsocket is null, every call
 * returns an empty Mono or Flux.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.axonserver.managed.ManagedAxonServerInformationProvider
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientAuthentication
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientIdentification
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientSettings
import io.obrelia.console.client.axonserver.api.ObreliaConsoleFeatures
import io.obrelia.console.client.axonserver.api.ObreliaConsoleSetupPayload
import io.obrelia.console.client.axonserver.config.ObreliaConsoleProperties
import io.obrelia.console.client.axonserver.strategy.RSocketPayloadEncodingStrategy
import io.netty.buffer.ByteBufAllocator
import io.netty.buffer.CompositeByteBuf
import io.rsocket.Payload
import io.rsocket.RSocket
import io.rsocket.core.RSocketConnector
import io.rsocket.metadata.WellKnownMimeType
import io.rsocket.transport.netty.client.TcpClientTransport
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import jakarta.annotation.PreDestroy
import kotlin.math.pow
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import reactor.core.publisher.Flux
import reactor.core.publisher.Mono
import reactor.netty.tcp.TcpClient

@Service
class ObreliaConsoleRSocketClient(
    private val schedulerProvider: ObreliaConsoleSchedulerProvider,
    private val properties: ObreliaConsoleProperties,
    private val registrar: ObreliaConsoleEndpointRegistry,
    private val encodingStrategy: RSocketPayloadEncodingStrategy,
    private val settingsService: ObreliaConsoleSettingsService,
    private val managedAxonServerProvider: ManagedAxonServerInformationProvider,
) {

    /**
     * Initialised before the init block below runs, so the orchestrator's own "heartbeat" handler
     * is registered before it is subscribed to settings.
     */
    private val heartbeatOrchestrator = HeartbeatOrchestrator()
    /**
     * Non-null once start() has scheduled the maintenance loop; disposeClient resets it so start()
     * can schedule again.
     */
    private var maintenanceTask: ScheduledFuture<*>? = null
    val logger: Logger = LoggerFactory.getLogger(javaClass)
    /**
     * Null means disconnected, and isConnected checks only this field.
     */
    private var rsocket: RSocket? = null

    /**
     * Timestamp of the last attempt to connect to ObreLia Console.
     * This is used to calculate the backoff time for reconnecting.
     */
    private var lastConnectionTry = Instant.EPOCH
    /**
     * Exponent of the backoff; it is reset to zero only after settings have been received.
     */
    private var connectionRetryCount = 0


    /**
     * The "settings" handler lets the console push new settings at any time, not only when the
     * client connects.
     */
    init {
        settingsService.subscribeToSettings(heartbeatOrchestrator)
        registrar.registerHandlerWithPayload(
            "settings",
            ObreliaConsoleClientSettings::class.java,
        ) { settings ->
            settingsService.updateSettings(settings)
        }
    }

    fun initialize() {
        start()
    }

    @PreDestroy
    fun shutdown() {
        disposeClient()
    }

    /**
     * Sends nothing and returns an empty Mono when there is no connection; otherwise the reply is
     * decoded into responseClass on the provider's scheduler.
     */
    fun <T : Any> send(route: String, payload: Any?, responseClass: Class<T>): Mono<T> {
        return rsocket?.requestResponse(encodingStrategy.encode(payload, createRoutingMetadata(route)))
            ?.publishOn(schedulerProvider.scheduler())
            ?.subscribeOn(schedulerProvider.scheduler())
            ?.map {
                encodingStrategy.decode(it, responseClass)
            } ?: Mono.empty()
    }

    /**
     * Same as send, but for a stream of replies; only publishOn moves the work to the scheduler.
     */
    fun <T : Any> requestStream(route: String, payload: Any?, responseClass: Class<T>): Flux<T> {
        return rsocket?.requestStream(encodingStrategy.encode(payload, createRoutingMetadata(route)))
            ?.publishOn(schedulerProvider.scheduler())
            ?.map { encodingStrategy.decode(it, responseClass) } ?: Flux.empty()
    }

    /**
     * Returns the raw reply payload, with no decoding and no change of scheduler.
     */
    fun send(route: String, payload: Any?): Mono<Payload> {
        return rsocket?.requestResponse(encodingStrategy.encode(payload, createRoutingMetadata(route))) ?: Mono.empty()
    }

    fun start() {

        // Stops a second call from scheduling a second maintenance loop.
        if (maintenanceTask != null) return
        ensureConnected()
        // With a fixed delay, the next check starts 1000 ms after the previous one ends, including
        // any time spent blocked in a connection attempt.
        maintenanceTask = schedulerProvider.executorService().scheduleWithFixedDelay(
            ::ensureConnected,
            1000,
            1000,
            TimeUnit.MILLISECONDS,
        )
    }

    private fun ensureConnected() {
        if (!isConnected()) {
            // The wait is 2^retries seconds, capped at 60: after three failed tries it is 8 s, and
            // after six it would be 64, so 60 is used. The first attempt always passes because
            // lastConnectionTry starts at EPOCH.
            var secondsToWaitForReconnect = BACKOFF_FACTOR.pow(connectionRetryCount).coerceAtMost(60.0)
            if (ChronoUnit.SECONDS.between(
                    lastConnectionTry,
                    Instant.now(),
                ) < secondsToWaitForReconnect
            ) return

            // Timestamp and counter are updated before the attempt, so a failure counts toward the
            // next backoff.
            lastConnectionTry = Instant.now()
            connectionRetryCount++
            connectSafely()
        }
    }

    private fun connectSafely() {
        // Any exception lands in the catch, including a null authentication, a failed connect and
        // a settings reply that never arrives.
        try {
            rsocket = createRSocket()

            // Blocks the calling thread until the settings reply arrives; an empty reply becomes
            // the exception below.
            val settings = retrieveSettings().block()
                ?: throw IllegalStateException("Could not receive the settings from ObreLia console!")
            settingsService.updateSettings(settings)

            logger.info("Connection to ObreLia Console set up successfully! Client settings received: $settings")
            connectionRetryCount = 0
        } catch (exception: Exception) {
            // Drops a half-built socket so that isConnected is false again and the next loop tries
            // anew.
            disposeCurrentConnection()
            logger.error("Failed to connect to ObreLia Console: {}", exception.message)
        }
    }

    private fun createRSocket(): RSocket {
        // Authentication must read "clusterId:token". With fewer than two parts the destructuring
        // throws, and any parts after the second are ignored.
        val (clusterId, accessToken) = properties.authentication!!
            .trim()
            .split(":")
        val info = managedAxonServerProvider.axonServerInformation
        val identification = ObreliaConsoleClientIdentification(clusterId, info.nodeName)
        // The setup payload advertises the server version and the HEARTBEAT feature; its metadata
        // carries the "client" route and the credentials.
        val setupPayload = encodingStrategy.encode(
            ObreliaConsoleSetupPayload(
                info.version,
                listOf(ObreliaConsoleFeatures.HEARTBEAT),
            ),
            createSetupMetadata(ObreliaConsoleClientAuthentication(identification, accessToken)),
        )

        logger.info(
            "Establishing connection to ObreLia Console with setup payload {} and identification {}",
            setupPayload,
            identification,
        )
        // Composite metadata lets a route and auth share one frame. The acceptor wraps the
        // console's sending socket so the console can call the registered "settings" and
        // "heartbeat" handlers. The code blocks until the connection exists.
        return RSocketConnector.create()
            .metadataMimeType(WellKnownMimeType.MESSAGE_RSOCKET_COMPOSITE_METADATA.string)
            .dataMimeType(encodingStrategy.getMimeType().string)
            .setupPayload(setupPayload)
            .acceptor { _, sendingSocket ->
                Mono.just(registrar.createRespondingRSocketFor(sendingSocket))
            }
            .connect(tcpClientTransport())
            .block()!!
    }

    /**
     * Each request gets a fresh composite buffer that holds only its route.
     */
    private fun createRoutingMetadata(route: String): CompositeByteBuf {
        return ByteBufAllocator.DEFAULT.compositeBuffer()
            .also { it.addRouteMetadata(route) }
    }

    private fun createSetupMetadata(auth: ObreliaConsoleClientAuthentication): CompositeByteBuf {
        return ByteBufAllocator.DEFAULT.compositeBuffer()
            .also {
                it.addRouteMetadata("client")
                it.addAuthMetadata(auth)
            }
    }

    private fun tcpClientTransport(): TcpClientTransport {
        return TcpClientTransport.create(tcpClient())
    }

    /**
     * Disposing on TCP disconnect makes isConnected false, so the maintenance loop reconnects.
     * When secure is true, TLS is turned on with the default settings.
     */
    private fun tcpClient(): TcpClient {
        return TcpClient.create()
            .host(properties.host)
            .port(properties.port)
            .doOnDisconnected { disposeCurrentConnection() }
            .run {
                when (properties.secure) {
                    true -> this.secure()
                    false -> this
                }
            }
    }

    fun isConnected(): Boolean = rsocket != null

    fun disposeCurrentConnection() {
        rsocket?.dispose()
        rsocket = null

        settingsService.clearSettings()
    }

    /**
     * The connection is dropped first; cancel(true) may interrupt a connection attempt that is
     * running.
     */
    fun disposeClient() {
        disposeCurrentConnection()
        maintenanceTask?.cancel(true)
        maintenanceTask = null
    }

    /**
     * Runs the heartbeat tasks for one connection, starting them when settings arrive and stopping
     * them on disconnect.
     */
    inner class HeartbeatOrchestrator : ObreliaConsoleSettingsObserver {

        private var heartbeatSendTask: ScheduledFuture<*>? = null
        private var heartbeatCheckTask: ScheduledFuture<*>? = null

        /**
         * Reset when settings arrive, so the timeout check does not measure from an older time.
         */
        var lastReceivedHeartbeat: Instant = Instant.now()

        init {
            // Each received heartbeat refreshes the timestamp, and the handler replies with it.
            registrar.registerHandlerWithoutPayload("heartbeat") {
                logger.debug("Received heartbeat from ObreLia Console. Last one was: {}", lastReceivedHeartbeat)
                lastReceivedHeartbeat = Instant.now()
                lastReceivedHeartbeat
            }
        }

        override fun onConnectedWithSettings(settings: ObreliaConsoleClientSettings) {
            lastReceivedHeartbeat = Instant.now()
            // The first heartbeat goes out at once, then every heartbeatInterval milliseconds.
            heartbeatSendTask = schedulerProvider.executorService().scheduleWithFixedDelay(
                { sendHeartbeat().subscribe() },
                0,
                settings.heartbeatInterval,
                TimeUnit.MILLISECONDS,
            )
            // Checks once a second against the timeout taken from these settings.
            heartbeatCheckTask = schedulerProvider.executorService().scheduleWithFixedDelay(
                { checkHeartbeats(settings.heartbeatTimeout) },
                0,
                1000,
                TimeUnit.MILLISECONDS,
            )
        }

        override fun onDisconnected() {
            logger.debug("Disconnected, stopping heartbeat tasks")
            // The tasks are cancelled, but the fields keep the old futures until the next connect
            // replaces them.
            heartbeatSendTask?.cancel(true)
            heartbeatCheckTask?.cancel(true)
        }

        private fun checkHeartbeats(heartbeatTimeout: Long) {
            // With a 15000 ms timeout and a last heartbeat 20 s ago, that time is before now minus
            // 15 s, so the connection is disposed.
            if (lastReceivedHeartbeat < Instant.now().minusMillis(heartbeatTimeout)) {
                logger.info(
                    "Haven't received a heartbeat for {} seconds from ObreLia Console. Reconnecting...",
                    ChronoUnit.SECONDS.between(lastReceivedHeartbeat, Instant.now()),
                )
                disposeCurrentConnection()
            }
        }

        private fun sendHeartbeat(): Mono<Payload> {
            return rsocket?.requestResponse(
                encodingStrategy.encode("", createRoutingMetadata("heartbeat")),
            )?.subscribeOn(schedulerProvider.scheduler())
                ?.publishOn(schedulerProvider.scheduler())
                ?.doOnSuccess { logger.debug("Heartbeat successfully sent to ObreLia Console") }
                ?: Mono.empty()
        }
    }

    /**
     * The request is sent only when connectSafely subscribes to the Mono by blocking on it;
     * rsocket must already be set.
     */
    private fun retrieveSettings(): Mono<ObreliaConsoleClientSettings> {
        logger.info("Retrieving settings from ObreLia Console...")
        val response = rsocket!!.requestResponse(
            encodingStrategy.encode(null, createRoutingMetadata("settings")),
        ).subscribeOn(schedulerProvider.scheduler())
            .publishOn(schedulerProvider.scheduler())
            .map {
                logger.debug("Received settings from ObreLia Console: {}", it.dataUtf8)
                encodingStrategy.decode(it, ObreliaConsoleClientSettings::class.java)
            }
            .doOnError {
                // Denied authentication is recognised only by this text in the error message.
                if (it.message?.contains("Access Denied") == true) {
                    logger.error("Was unable to send call to ObreLia Console since authentication was incorrect! Check your Control Tower token.")
                } else {
                    logger.info("Failed to retrieve settings from ObreLia Console: {} ({})", it.message, it.javaClass.name)
                }
            }

        return response
    }

    companion object {
        /**
         * The wait doubles with each failed attempt.
         */
        private const val BACKOFF_FACTOR = 2.0
    }
}
