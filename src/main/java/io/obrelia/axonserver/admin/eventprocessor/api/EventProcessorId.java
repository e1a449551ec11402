/*
 * A processor is identified by name, context and token store together, not by its name alone.
 */
package io.obrelia.axonserver.admin.eventprocessor.api;

/**
 * Identifies an event processor: its name, context and token store.
 */
public interface EventProcessorId {

    String name();

    String context();

    String tokenStoreIdentifier();
}
