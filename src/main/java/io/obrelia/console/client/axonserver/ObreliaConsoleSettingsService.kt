/*
 * Holds the current client settings and notifies subscribed observers. An update first sends a
 * disconnect if settings already existed, then sends the new settings. A new subscriber gets the
 * current settings right away.
 */
package io.obrelia.console.client.axonserver

import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientSettings
import org.springframework.stereotype.Service
import java.util.concurrent.CopyOnWriteArrayList

@Service
class ObreliaConsoleSettingsService {

    /**
     * Copy-on-write, so subscribing during a notification loop does not break iteration.
     */
    private val observers = CopyOnWriteArrayList<ObreliaConsoleSettingsObserver>()

    private var settings: ObreliaConsoleClientSettings? = null


    fun clearSettings() {
        // Skips when already empty, so observers never get two disconnects in a row.
        if(settings != null) {
            settings = null
            observers.forEach { it.onDisconnected() }
        }
    }

    fun subscribeToSettings(observer: ObreliaConsoleSettingsObserver) {
        observers.add(observer)
        if(settings != null) {
            observer.onConnectedWithSettings(settings!!)
        }
    }

    fun updateSettings(settings: ObreliaConsoleClientSettings) {
        // Make sure we `clearSettings()` from existing connection first.
        clearSettings()
        this.settings = settings
        observers.forEach { it.onConnectedWithSettings(settings) }
    }

}
