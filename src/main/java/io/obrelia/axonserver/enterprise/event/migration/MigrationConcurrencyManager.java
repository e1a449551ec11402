/*
 * Per-context ticket contract; MigrationLockManager implements it and MigrationFinisher releases
 * the ticket when a context is finished.
 */
package io.obrelia.axonserver.enterprise.event.migration;

public interface MigrationConcurrencyManager {

    boolean ensureTicket(String context);
    void releaseTicket( String context);
}
