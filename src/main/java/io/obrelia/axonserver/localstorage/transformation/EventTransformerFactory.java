package io.obrelia.axonserver.localstorage.transformation;

/**
 * Gives the transformers that the event sources of a context's segment files read their events through.
 */
public interface EventTransformerFactory {
}
