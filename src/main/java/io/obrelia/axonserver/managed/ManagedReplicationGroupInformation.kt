/*
 * Pairs a replication group name with the context names listed under it.
 */
package io.obrelia.axonserver.managed

data class ManagedReplicationGroupInformation(val name: String, val contexts: List<String>)
