/*
 * Keeps its state in one holder and a count, both guarded by the instance monitor. Each ticket
 * carries its id and an acquired flag and calls back into the lock when released, at most once per
 * ticket.
 */
package io.obrelia.axonserver.util;

/**
 * A lock that one id holds at a time. The holder may request it again: each {@link #request(String)} counts, and
 * the lock is free when all its tickets are released. {@link #requestIfAbsent(String)} gives the holder a ticket
 * without counting again.
 */
public class DefaultIdLock implements IdLock {

    private String holder;
    private int count;

    @Override
    public synchronized Ticket request(String id) {
        // For example, if A requests twice the count is 2, and B then gets a ticket whose acquired
        // flag is false; A's two releases bring the count to 0 and free the lock.
        if (holder == null || holder.equals(id)) {
            holder = id;
            count++;
            return new DefaultTicket(id, true);
        }
        return new DefaultTicket(id, false);
    }

    @Override
    public synchronized Ticket requestIfAbsent(String id) {
        // A free lock is taken with count 1, while an id that already holds the lock keeps its
        // count as it is.
        if (holder == null) {
            holder = id;
            count = 1;
        }
        return new DefaultTicket(id, holder.equals(id));
    }

    private synchronized void release(String id) {
        // A release for an id that no longer holds the lock is ignored, and the count is reset to
        // 0 so it never goes below zero.
        if (id.equals(holder) && --count <= 0) {
            holder = null;
            count = 0;
        }
    }

    private class DefaultTicket implements Ticket {

        private final String id;
        private boolean acquired;

        DefaultTicket(String id, boolean acquired) {
            this.id = id;
            this.acquired = acquired;
        }

        @Override
        public boolean isAcquired() {
            return acquired;
        }

        @Override
        public void release() {
            // Clearing acquired first makes a second release of the same ticket do nothing.
            if (acquired) {
                acquired = false;
                DefaultIdLock.this.release(id);
            }
        }
    }
}
