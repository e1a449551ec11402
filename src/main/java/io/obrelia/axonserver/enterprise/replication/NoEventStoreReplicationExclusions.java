package io.obrelia.axonserver.enterprise.replication;

/**
 * The types of log entries that are not sent to the members of a group that keep no event store.
 */
@FunctionalInterface
public interface NoEventStoreReplicationExclusions {

    /**
     * @return true if entries of the type are not sent to members without an event store
     */
    boolean excluded(String entryType);
}
