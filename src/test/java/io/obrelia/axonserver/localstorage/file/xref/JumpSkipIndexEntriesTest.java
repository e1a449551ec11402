package io.obrelia.axonserver.localstorage.file.xref;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Entries of the jump-skip index as they are read back from an index file.
 */
class JumpSkipIndexEntriesTest {

    @Test
    void entriesReadFromStoredPositionsKnowTheirLastEvent() {
        JumpSkipIndexEntries entries = new JumpSkipIndexEntries(-1, 3, new Integer[]{10, 20});
        assertEquals(4, entries.lastSequenceNumber());
        assertEquals(20, entries.getLastPositionInfo().getPosition());
        assertEquals(4, entries.getLastPositionInfo().getSequenceNumber());
    }
}
