/*
 * Immutable pair of an active flag and a content string, compared by value.
 */
package io.obrelia.console.client.axonserver.api

data class ObreliaConsoleLicenseInformation(
    val active: Boolean,
    val content: String
)
