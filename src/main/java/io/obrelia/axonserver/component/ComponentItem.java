/*
 * Lets items be filtered by component and context through exact, case-sensitive string equality.
 */
package io.obrelia.axonserver.component;

/**
 * Something that belongs to a component of a context: a client, a handled command or query, an event processor.
 */
public interface ComponentItem {

    String component();

    String context();

    default boolean belongsToComponent(String component) {
        // A null argument gives false; a null component() would throw instead.
        return component().equals(component);
    }

    default boolean belongsToContext(String context) {
        return context().equals(context);
    }
}
