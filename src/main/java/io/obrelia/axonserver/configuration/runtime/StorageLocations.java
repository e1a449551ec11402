/*
 * Stores storage locations keyed by name within a replication group. findByName takes the name
 * first, while deleteByName takes the group first. The store can also be counted, listed per group
 * or in full, and cleared per group or entirely.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.List;
import java.util.Optional;

public interface StorageLocations {

    Optional<StorageLocation> findByName(String storageName, String replicationGroup);

    StorageLocation save(StorageLocation storageLocation);

    void deleteByName(String replicationGroup, String name);

    void deleteByReplicationGroup(String replicationGroup);

    List<StorageLocation> findAll();

    long count();

    void deleteAll();

    List<StorageLocation> findAllByReplicationGroup(String replicationGroup);
}
