package io.obrelia.axonserver.enterprise.storage.multitier;

/**
 * Checks if multi-tier is enabled/activated for a certain context.
 */
public interface MultiTierEnabled {

    boolean enabled(String context);
}
