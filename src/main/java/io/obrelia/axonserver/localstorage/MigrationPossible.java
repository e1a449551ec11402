/*
 * Carries the outcome of a migration check for a context's event store: a flag telling whether the
 * migration can go ahead, and the reason given with it. Both are fixed when the object is built
 * and never change.
 */
package io.obrelia.axonserver.localstorage;

/**
 * Whether the event store of a context can be migrated, and if not, why.
 */
public class MigrationPossible {

    private final boolean possible;
    private final String reason;

    public MigrationPossible(boolean possible, String reason) {
        this.possible = possible;
        this.reason = reason;
    }

    public boolean isPossible() {
        return possible;
    }

    public String getReason() {
        return reason;
    }

    public static String F(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
