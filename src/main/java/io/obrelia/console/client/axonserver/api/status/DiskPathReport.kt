/*
 * Gives a path a name and records its free space in bytes as a Long.
 */
package io.obrelia.console.client.axonserver.api.status

data class DiskPathReport(
    val name: String,
    val path: String,
    val freeBytes: Long
)
