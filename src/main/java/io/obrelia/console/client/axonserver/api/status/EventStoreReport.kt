/*
 * Immutable per-context report whose four Long counters are stored as given, with no range checks.
 */
package io.obrelia.console.client.axonserver.api.status

data class EventStoreReport(val contextName: String,
                            val lastEvent: Long,
                            val lastSnapshot: Long,
                            val waitingEventTransactions: Long,
                            val waitingSnapshotTransactions: Long)
