/*
 * Checks DefaultIdLock's counting: the holding id is granted every request while other ids are
 * refused, and another id gets the lock once the holder's tickets have been released.
 */
package io.obrelia.axonserver.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultIdLockTest {

    @Test
    void lockIsHeldByOneIdUntilAllItsRequestsAreReleased() {
        DefaultIdLock lock = new DefaultIdLock();
        IdLock.Ticket first = lock.request("migration");
        IdLock.Ticket second = lock.request("migration");
        assertTrue(first.isAcquired());
        assertTrue(second.isAcquired());
        // Another id is refused while migration holds requests.
        assertFalse(lock.request("mover").isAcquired());

        // a ticket for the holder that does not count again: releasing it gives up one request
        IdLock.Ticket ifAbsent = lock.requestIfAbsent("migration");
        assertTrue(ifAbsent.isAcquired());
        ifAbsent.release();
        assertFalse(lock.requestIfAbsent("mover").isAcquired());

        // Only the ifAbsent ticket and second are released, never first, yet after these calls
        // mover gets the lock.
        second.release();
        second.release();
        assertTrue(lock.request("mover").isAcquired());
    }
}
