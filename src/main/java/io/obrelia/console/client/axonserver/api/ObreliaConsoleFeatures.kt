/*
 * Declares three feature constants as an enum, with no fields or methods.
 */
package io.obrelia.console.client.axonserver.api

enum class ObreliaConsoleFeatures {
    HEARTBEAT,
    HEALTH_BASICS,
    LICENSE_PUSH,
}
