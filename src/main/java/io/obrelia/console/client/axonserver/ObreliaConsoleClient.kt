/*
 * Gives this node's side of the request exchange with the ObreLia Console over an RSocket client,
 * using three routes: "register-node", "license" and "status". Registration and license requests
 * block the calling thread until the console answers, while status reports are sent without
 * waiting. The coordination service calls start() before it makes any registration request.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.axonserver.managed.ManagedAxonServerController
import io.obrelia.axonserver.managed.ManagedAxonServerInformationProvider
import io.obrelia.console.client.axonserver.api.ObreliaConsoleAxonServerNode
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClusterConfiguration
import io.obrelia.console.client.axonserver.api.ObreliaConsoleLicenseInformation
import io.obrelia.console.client.axonserver.api.status.ObreliaConsoleStatusReport
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

@Service
class ObreliaConsoleClient(
    private val rSocketClient: ObreliaConsoleRSocketClient,
    private val informationProvider: ManagedAxonServerInformationProvider,
    private val managedAxonServerController: ManagedAxonServerController
) {
    private val logger = LoggerFactory.getLogger(this::class.java)

    /**
     * Registers a node with the ObreLia Console and retrieves the cluster configuration that should be used by this node.
     */
    fun registerAndRetrieveConfiguration(): ObreliaConsoleClusterConfiguration {
        val info = informationProvider.getAxonServerInformation()
        // The node description is copied field by field from the local Axon Server information, so
        // the console sees the same names, hosts and ports that this server reports about itself.
        val node = ObreliaConsoleAxonServerNode(
            nodeName = info.nodeName,
            hostname = info.hostName,
            ipAddress = info.ipAddress,
            httpPort = info.httpPort,
            grpcPort = info.grpcPort,
            internalHostname = info.internalHostName,
            internalPort = info.internalPort
        )
        logger.debug("Registering node: $node")
        val mono = rSocketClient.send("register-node", node, ObreliaConsoleClusterConfiguration::class.java)
        // block() waits with no timeout, and any error is logged here and then rethrown by
        // block(). The !! turns a reply that completes with no value into a NullPointerException.
        val result = mono.doOnError { logger.error("Failed to register node", it) }.block()!!
        logger.debug("Registered node: $node")
        return result
    }


    fun getCurrentLicense(): ObreliaConsoleLicenseInformation {
        logger.debug("Requesting license information")
        val licenseInformation =
            rSocketClient.send("license", null, ObreliaConsoleLicenseInformation::class.java)
                .retry(3)
                .block()!!
        logger.debug("Received license information: $licenseInformation")
        return licenseInformation
    }

    fun sendStatusReport(report: ObreliaConsoleStatusReport) {
        logger.debug("Reporting status to ObreLia Console: $report")
        // subscribe() with no handlers returns at once, so the caller neither waits for the send
        // nor sees whether it failed.
        rSocketClient.send("status", report, Void::class.java).subscribe()
    }

    fun start() {
        rSocketClient.start()
    }
}
