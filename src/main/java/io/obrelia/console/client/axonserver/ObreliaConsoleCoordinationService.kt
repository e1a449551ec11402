/*
 * Drives cluster setup for an Axon Server instance managed by the ObreLia Console when Spring Boot
 * runs its command-line runners. The node first registers with the console to get the cluster's
 * node list. If no replication groups exist yet, the first listed node initializes a new cluster
 * with a license fetched from the console, and every other node joins through another listed node.
 * A settings observer keeps the shared connected flag up to date. On each reconnect the node
 * registers again, and it closes the application context if the console no longer lists it.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.axonserver.managed.ManagedAxonServerController
import io.obrelia.axonserver.managed.ManagedAxonServerInformation
import io.obrelia.axonserver.managed.ManagedAxonServerInformationProvider
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientSettings
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClusterConfiguration
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClusterNode
import io.obrelia.console.client.axonserver.config.ObreliaConsoleProperties
import org.slf4j.LoggerFactory
import org.springframework.boot.CommandLineRunner
import org.springframework.context.ConfigurableApplicationContext
import org.springframework.stereotype.Component
import java.util.concurrent.atomic.AtomicBoolean

@Component
class ObreliaConsoleCoordinationService(
    private val consoleClient: ObreliaConsoleClient,
    private val informationProvider: ManagedAxonServerInformationProvider,
    private val managedAxonServerController: ManagedAxonServerController,
    private val properties: ObreliaConsoleProperties,
    private val consoleSettingsService: ObreliaConsoleSettingsService,
    private val applicationContext: ConfigurableApplicationContext,
) : CommandLineRunner {
    private val logger = LoggerFactory.getLogger(this::class.java)
    /**
     * Starts as true, so the first connection after startup does not trigger a membership check.
     * Only a change from disconnected to connected runs one.
     */
    private val connected = AtomicBoolean(true)

    init {
        consoleSettingsService.subscribeToSettings(object : ObreliaConsoleSettingsObserver {
            override fun onConnectedWithSettings(settings: ObreliaConsoleClientSettings) {
                // compareAndSet lets only one settings notification after a disconnect run the
                // check, even if settings keep arriving while the node stays connected.
                if (connected.compareAndSet(false, true)) {
                    logger.info("Reconnected to Axon Server Console. Checking whether current node is still part of the cluster.")
                    checkMembershipAndTerminateIfNecessary()
                }
            }

            override fun onDisconnected() {
                connected.set(false)
            }
        })
    }

    override fun run(vararg args: String) {
        logger.info("This Axon Server instance is being managed by ObreLia Console. Visit https://portal.example/ for more information.")
        // The client is started before initializeCluster because that method registers through the
        // same RSocket client.
        consoleClient.start()
        initializeCluster()
    }

    private fun initializeCluster() {
        val info = informationProvider.getAxonServerInformation()
        // Registration runs before the replication-group check, so even an already initialized
        // node registers and fails on an empty node list.
        val clusterConfig = getValidClusterConfig()
        if (info.replicationGroups.isNotEmpty()) {
            logger.debug("Axon Server cluster configuration is already initialized, skipping ObreLia Console based initialization.")
            return
        }
        logger.info("Setting up Axon Server cluster configuration based on ObreLia Console configuration.")
        val nodes = clusterConfig.nodes
        // The first node is decided only by position 0 in the console's list. For example, with
        // nodes [a, b, c], node a initializes the cluster while b and c join.
        if (!isFirstNode(nodes, info)) {
            logger.info("Current node is not the first node in the cluster. Joining existing cluster.")
            // Here the head of the list has a different name from this node, so this lookup
            // resolves to the first listed node. For b or c in the example above, that is a.
            val node = clusterConfig.nodes.firstOrNull() { it.nodeName != info.nodeName }
                ?: throw IllegalStateException("No other nodes found in cluster configuration. Please contact ObreLia Support if this problem persists.")

            managedAxonServerController.joinExistingCluster(
                node.internalHostname,
                node.internalPort,
                properties.contexts,
                "PRIMARY"
            )
            return
        }
        logger.info("Current node is the first node in the cluster. Initializing initial cluster.")
        // Only the first node fetches the license, and this call blocks and retries as defined in
        // the client.
        val license = consoleClient.getCurrentLicense()
        logger.info("Received license: $license")
        managedAxonServerController.initializeInitialCluster(
            license.content,
            properties.contexts,
            true
        )
    }

    /**
     * Registers the current node with the ObreLia Console and checks whether the current node is still part of the cluster.
     * If the node is no longer part of the cluster, the Axon Server instance is terminated.
     */
    private fun checkMembershipAndTerminateIfNecessary() {
        // This registers the node again, which also makes the console return its current node
        // list.
        val info = informationProvider.getAxonServerInformation()
        val clusterConfig = getValidClusterConfig()
        if (clusterConfig.nodes.any { it.nodeName == info.nodeName }) {
            logger.info("Current node is still part of the cluster. No action required.")
            return
        }
        logger.info("Current node is no longer part of the cluster. Terminating Axon Server instance.")
        logger.info("If you intended to remove this node from the cluster for recovery reasons, please deregister this node from the other ObreLia Server instances before booting it again.")
        // Closing the context shuts down this instance from inside the settings observer callback.
        applicationContext.close()
    }

    private fun getValidClusterConfig(): ObreliaConsoleClusterConfiguration {
        val clusterConfig = consoleClient.registerAndRetrieveConfiguration()
        // Rejecting an empty list keeps isFirstNode's index 0 lookup within bounds.
        if (clusterConfig.nodes.isEmpty()) {
            throw IllegalStateException("No nodes found in cluster configuration. Please contact ObreLia Support if this problem persists.")
        }
        return clusterConfig
    }

    /**
     * Nodes are matched only by nodeName, so two entries with the same name count as the same
     * node.
     */
    private fun isFirstNode(
        currentNodes: List<ObreliaConsoleClusterNode>,
        node: ManagedAxonServerInformation
    ) = currentNodes[0].nodeName == node.nodeName
}
