/*
 * Holds route names as compile-time string constants, grouped into three nested objects. Callers
 * reach each one through its group, as in ObreliaConsoleRoutes.Client.STATUS, instead of repeating
 * the string literal.
 */
package io.obrelia.console.client.axonserver.api

object ObreliaConsoleRoutes {
    object Server {
        const val SETUP = "setup"
        const val REGISTER_NODE = "register-node"
    }

    object Client {
        const val STATUS = "status"
        const val MESSAGE_CREDIT_CONSUME = "message-credit-consume"
        const val MESSAGE_CREDIT_AVAILABILITY_STREAM = "message-credit-availability"
    }

    object Bidirectional {
        const val HEARTBEAT = "heartbeat"
        const val SETTINGS = "settings"
        const val LICENSE = "license"
    }
}
