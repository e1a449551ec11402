/*
 * Interface for a group's stored configuration-change position, the count of pending changes and
 * their removal.
 */
package io.obrelia.axonserver.cluster;

/**
 * Keeps the index of the last configuration change of a replication group that this node has applied.
 */
public interface ConfigurationChangeStore {

    long lastConfigurationChange();

    void lastConfigurationChange(long index);

    long numberOfPendingConfigurationChanges();

    void delete();
}
