package io.obrelia.axonserver.enterprise.event.migration;

/**
 * Factory for creating and deleting aggregate indices.
 */
public interface AggregateIndexFactory {

    /**
     * Create a new aggregate index for the given context.
     * @param context the context for which to create the aggregate index
     * @return a new AggregateIndex instance for the specified context
     */
    AggregateIndex createAggregateIndex(String context);

    /**
     * Delete the aggregate index for the given context.
     * @param context the context for which to delete the aggregate index
     */
    void deleteAggregateIndex(String context);

}
