/*
 * Decides, per context name, whether multiple storage tiers are enabled.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

public interface MultiTierEnabled {

    boolean enabled(String context);
}
