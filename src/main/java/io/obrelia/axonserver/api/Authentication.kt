/*
 * Declares the checks made on an authenticated identity: its username, and roles tested against a
 * context.
 */
package io.obrelia.axonserver.api

interface Authentication {
    fun username(): String
    fun hasRole(role: String, context: String): Boolean
    fun application(): Boolean
    fun isLocallyManaged(): Boolean
    fun hasAnyRole(context: String): Boolean
}
