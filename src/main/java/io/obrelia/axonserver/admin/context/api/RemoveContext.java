package io.obrelia.axonserver.admin.context.api;

/**
 * Data object containing the name of the context that needs to deleted and whether
 * preserve the event store
 */
public interface RemoveContext {

    /**
     * Returns whether this deletion should preserve the event store
     *
     * @return whether the event store is preserved after this operation.
     */
    boolean preserveEventStore();

    /**
     * Returns the name of the context to be deleted.
     *
     * @return the name of the context.
     */
    String name();
}
