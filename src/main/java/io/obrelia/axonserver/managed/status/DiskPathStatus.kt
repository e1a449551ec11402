/*
 * Pairs a named path with its free space in bytes; instances compare by value.
 */
package io.obrelia.axonserver.managed.status

data class DiskPathStatus(val name:String, val path:String, val freeBytes: Long) {
}
