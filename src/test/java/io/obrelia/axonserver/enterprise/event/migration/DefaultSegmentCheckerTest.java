/*
 * Checks, with a mocked event store, that the checker treats segment 200 as the current snapshot
 * segment of the orders context when the store reports 200 as its last snapshot segment, and does
 * not treat the segment just below it that way.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.localstorage.MigrationAwareEventStore;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class DefaultSegmentCheckerTest {

    /**
     * Only the latest snapshot segment is current; the one before it is not.
     */
    @Test
    void onlyTheLatestSnapshotSegmentIsCurrent() {
        MigrationAwareEventStore eventStore = mock(MigrationAwareEventStore.class);
        // The store's last snapshot and last event tokens for orders are stubbed too, so every
        // value the checker could read from the store is set; only the last snapshot segment, 200,
        // is what the assertions compare against.
        when(eventStore.getLastSnapshot("orders")).thenReturn(250L);
        when(eventStore.getLastEvent("orders")).thenReturn(1000L);
        when(eventStore.lastSnapshotSegmentNumber("orders")).thenReturn(200L);
        DefaultSegmentChecker checker = new DefaultSegmentChecker(eventStore);

        assertTrue(checker.currentSnapshotSegment("orders", 200L));
        assertFalse(checker.currentSnapshotSegment("orders", 199L));
    }
}
