/*
 * Fills in the bound ObreliaConsoleProperties bean from legacy obrelia.console.* keys once Spring
 * has initialized it. Each legacy key is copied only when the matching obrelia.platform.* key is
 * absent from the Environment, so a platform key, when present, takes precedence. The names of the
 * legacy keys actually applied are collected and reported together in one warning.
 */
package io.obrelia.console.client.axonserver.config

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.config.BeanPostProcessor
import org.springframework.core.env.Environment

class LegacyPropertyMigrationPostProcessor(private val environment: Environment) : BeanPostProcessor {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * Called for every bean. Only ObreliaConsoleProperties instances are changed, in place, and
     * each bean is returned as the same instance.
     */
    override fun postProcessAfterInitialization(bean: Any, beanName: String): Any {
        if (bean is ObreliaConsoleProperties) {
            applyLegacyProperties(bean)
        }
        return bean
    }

    private fun applyLegacyProperties(properties: ObreliaConsoleProperties) {
        val legacyPropertiesFound = mutableListOf<String>()

        // Apply legacy properties if new ones are not set
        environment.getProperty("obrelia.console.host")?.let { host ->
            if (!environment.containsProperty("obrelia.platform.host")) {
                // containsProperty tests only whether the key exists, so any platform value,
                // whatever it is, keeps the legacy value out.
                properties.host = host
                legacyPropertiesFound.add("obrelia.console.host")
            }
        }

        // The typed lookup returns null when the key is missing, which skips the block.
        environment.getProperty("obrelia.console.port", Int::class.java)?.let { port ->
            if (!environment.containsProperty("obrelia.platform.port")) {
                properties.port = port
                legacyPropertiesFound.add("obrelia.console.port")
            }
        }

        environment.getProperty("obrelia.console.secure", Boolean::class.java)?.let { secure ->
            if (!environment.containsProperty("obrelia.platform.secure")) {
                properties.secure = secure
                legacyPropertiesFound.add("obrelia.console.secure")
            }
        }

        environment.getProperty("obrelia.console.authentication")?.let { authentication ->
            if (!environment.containsProperty("obrelia.platform.authentication")) {
                properties.authentication = authentication
                legacyPropertiesFound.add("obrelia.console.authentication")
            }
        }

        environment.getProperty("obrelia.console.contexts")?.let { contexts ->
            if (!environment.containsProperty("obrelia.platform.contexts")) {
                // For example, " _admin, default" becomes ["_admin", "default"]. Empty entries
                // such as the one in "a,,b" are kept as empty strings.
                properties.contexts = contexts.split(",").map { it.trim() }
                legacyPropertiesFound.add("obrelia.console.contexts")
            }
        }

        // Legacy keys that were skipped because a platform key shadowed them are not listed.
        if (legacyPropertiesFound.isNotEmpty()) {
            logger.warn("Using deprecated 'obrelia.console.*' properties: {}. Please migrate to 'obrelia.platform.*' prefix. Legacy property support will be removed in a future release.", legacyPropertiesFound)
        }
    }
}
