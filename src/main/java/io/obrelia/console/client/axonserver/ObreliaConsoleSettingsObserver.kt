/*
 * Callbacks that receive the client settings on connect and a signal on disconnect.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientSettings

interface ObreliaConsoleSettingsObserver {
    fun onConnectedWithSettings(settings: ObreliaConsoleClientSettings)
    fun onDisconnected()
}
