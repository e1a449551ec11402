/*
 * Spring Data repository for storage locations keyed by StorageLocationId. The two derived methods
 * select or delete every row whose replicationGroup matches.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

interface StorageLocationRepository extends JpaRepository<StorageLocationJpa, StorageLocationJpa.StorageLocationId> {

    List<StorageLocationJpa> findAllByReplicationGroup(String replicationGroup);

    void deleteAllByReplicationGroup(String replicationGroup);
}
