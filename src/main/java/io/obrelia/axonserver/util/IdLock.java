package io.obrelia.axonserver.util;

/**
 * A lock based on an id.
 */
public interface IdLock {
    Ticket request(String id);

    Ticket requestIfAbsent(String id);

    /**
     * Each request returns a Ticket, and isAcquired reports whether the lock was obtained.
     */
    interface Ticket {

        boolean isAcquired();

        void release();
    }
}
