/*
 * Holds per-context event store figures: the last event and snapshot values and the counts of
 * waiting event and snapshot transactions. Only contextName is null-checked.
 */
package io.obrelia.axonserver.managed.status;

import java.util.Objects;

public record EventStoreStatus(String contextName, long lastEvent, long lastSnapshot, long waitingEventTransactions,
                               long waitingSnapshotTransactions) {

    public EventStoreStatus {
        Objects.requireNonNull(contextName, "contextName");
    }
}
