/*
 * Receives license payloads from the "license" endpoint and passes their content to the managed
 * Axon Server controller. The handler is registered in the constructor, so it is in place as soon
 * as the bean exists.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.axonserver.managed.ManagedAxonServerController
import io.obrelia.console.client.axonserver.api.ObreliaConsoleLicenseInformation
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

@Service
class ObreliaConsoleListener(
    private val endpointRegistry: ObreliaConsoleEndpointRegistry,
    private val managedAxonServerController: ManagedAxonServerController,
) {
    private val logger: Logger = LoggerFactory.getLogger(this::class.java)

    init {
        // Registration runs during construction, before any other method of this bean can be
        // called.
        endpointRegistry.registerHandlerWithPayload(
            endPoint = "license",
            payLoadType = ObreliaConsoleLicenseInformation::class.java,
            handler = ::updateLicense,
        )
    }

    fun updateLicense(license: ObreliaConsoleLicenseInformation) {
        if (!license.active) {
            logger.warn("You have canceled your Axon Server subscription. Please visit ObreLia Console to renew your license. At the end of the current subscription period, Axon Server will revert to the Developer Edition.")
        }
        // Runs for active and inactive licenses alike; an inactive license only adds the warning
        // above.
        managedAxonServerController.updateLicense(license.content)
    }
}
