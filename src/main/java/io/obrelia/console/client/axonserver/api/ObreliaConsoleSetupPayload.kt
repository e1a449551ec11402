/*
 * Immutable payload pairing a version string with a list of feature values.
 */
package io.obrelia.console.client.axonserver.api

data class ObreliaConsoleSetupPayload(
    val axonServerVersion: String,
    val features: List<ObreliaConsoleFeatures>
)
