package io.obrelia.axonserver.enterprise.event.migration;

/**
 * Interface for marking a context as read-only during migration, and making it writable again afterwards.
 */
public interface ContextMarker {

    /**
     * Unmark the context as read-only.
     * @param context the name of the context to unmark as read-only
     */
    void unmarkContextAsReadOnly(String context);

    /**
     * Mark the context as read-only.
     * @param context the name of the context to mark as read-only
     */
    void markContextAsReadOnly(String context);

}
