package io.obrelia.console.client.axonserver.config

import org.springframework.boot.context.properties.ConfigurationProperties

/**
 * Legacy obrelia.console.* keys override these only when the matching platform key is absent.
 */
@ConfigurationProperties("obrelia.platform")
data class ObreliaConsoleProperties(
    var host: String = "axonserver.console.obrelia.io",
    var port: Int = 7001,
    var secure: Boolean = true,
    var authentication: String? = null,
    var contexts: List<String> = listOf("_admin", "default"),
    var initializeDelay: Long = 0
)
