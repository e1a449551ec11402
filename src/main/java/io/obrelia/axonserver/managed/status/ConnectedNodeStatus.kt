/*
 * Holds a node's name and whether it is connected; instances compare by value.
 */
package io.obrelia.axonserver.managed.status

data class ConnectedNodeStatus(val name:String, val isConnected: Boolean) {
}
