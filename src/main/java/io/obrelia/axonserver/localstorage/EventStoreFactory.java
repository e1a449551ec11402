package io.obrelia.axonserver.localstorage;

/**
 * Factory to create instances of {@link EventStorageEngine} for a context.
 */
public interface EventStoreFactory {

    /**
     * Creates an instance of {@link EventStorageEngine} for a context.
     *
     * @param context the name of the context
     * @return instances of {@link EventStorageEngine}
     */
    EventStorageEngine createEventStorageEngine(String context);

    /**
     * Creates an instance of {@link EventStorageEngine} for the snapshots of a context.
     *
     * @param context the name of the context
     * @return instances of {@link EventStorageEngine}
     */
    EventStorageEngine createSnapshotStorageEngine(String context);
}
