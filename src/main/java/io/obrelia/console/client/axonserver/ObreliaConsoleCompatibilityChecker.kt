/*
 * Stops an Axon Server from starting when the console is active and the server is also configured
 * for standalone mode, autocluster or a cluster template. The console counts as active when its
 * authentication property is set. The three settings are checked in that order. The first one
 * found is logged and then thrown as an IllegalStateException, which ends startup.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.console.client.axonserver.config.ObreliaConsoleProperties
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.annotation.Value
import org.springframework.boot.CommandLineRunner
import org.springframework.stereotype.Component

@Component
class ObreliaConsoleCompatibilityChecker(
    private val properties: ObreliaConsoleProperties,
    @Value("\${obrelia.axonserver.standalone:false}")
    private val standalone: Boolean,
    @Value("\${obrelia.axonserver.autocluster.first:}")
    private val autocluster: String?,
    @Value("\${obrelia.axonserver.cluster-template.first:}")
    private val clusterTemplate: String?,
) : CommandLineRunner {

    private val logger = LoggerFactory.getLogger(javaClass)

    override fun run(vararg args: String) {
        // A null or empty authentication value means the console is inactive, so every check is
        // skipped.
        if (properties.authentication.isNullOrEmpty()) {
            return
        }

        if (standalone) {
            logger.error(STANDALONE_ERROR)
            // Because error() throws, later checks never run and only the first conflict is
            // reported.
            error(STANDALONE_ERROR)
        }

        if (!autocluster.isNullOrEmpty()) {
            logger.error(AUTOCLUSTER_ERROR)
            error(AUTOCLUSTER_ERROR)
        }

        if (!clusterTemplate.isNullOrEmpty()) {
            logger.error(CLUSTER_TEMPLATE_ERROR)
            error(CLUSTER_TEMPLATE_ERROR)
        }


    }

    /**
     * The logged text and the exception text come from the same constant, so they always match.
     */
    companion object {
        const val CLUSTER_TEMPLATE_ERROR =
            "Axon Server has been started with a Cluster Template, but ObreLia Console is active. Please remove cluster template, as it's incompatible with ObreLia Console"
        const val AUTOCLUSTER_ERROR =
            "Axon Server has been started with Autocluster on, but ObreLia Console is active. Please remove Autocluster settings, as it's incompatible with ObreLia Console"
        const val STANDALONE_ERROR =
            "Axon Server has been started in standalone mode, but ObreLia Console is active. Please remove the standalone mode settings, as it's incompatible with ObreLia Console"
    }
}
