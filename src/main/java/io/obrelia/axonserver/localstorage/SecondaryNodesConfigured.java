package io.obrelia.axonserver.localstorage;

/**
 * Checks whether secondary nodes are configured for a context.
 */
public interface SecondaryNodesConfigured {

    boolean configured(String context);
}
