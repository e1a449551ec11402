/*
 * Groups one context's last event and snapshot values with its waiting event and snapshot
 * transaction values; instances compare by value.
 */
package io.obrelia.axonserver.managed.status

data class EventStoreStatus(val contextName:String, val lastEvent: Long, val lastSnapshot:Long,
                            val waitingEventTransactions:Long, val waitingSnapshotTransactions:Long
) {
}
