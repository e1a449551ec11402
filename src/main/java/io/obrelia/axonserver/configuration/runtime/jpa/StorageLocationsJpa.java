/*
 * Exposes StorageLocationRepository through the StorageLocations interface. Reads return
 * unmodifiable lists or Optionals typed as the interface, and saves first convert any
 * StorageLocation into the entity class. Saves and deletes run in Spring transactions.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.StorageLocation;
import io.obrelia.axonserver.configuration.runtime.StorageLocations;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class StorageLocationsJpa implements StorageLocations {

    private final StorageLocationRepository repository;

    @Override
    public List<StorageLocation> findAllByReplicationGroup(String replicationGroup) {
        // Wrapping the list in an unmodifiable view also widens it from a list of
        // StorageLocationJpa to a list of StorageLocation, without copying it.
        return Collections.unmodifiableList(repository.findAllByReplicationGroup(replicationGroup));
    }

    public StorageLocationsJpa(StorageLocationRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<StorageLocation> findAll() {
        return Collections.unmodifiableList(repository.findAll());
    }

    @Override
    public Optional<StorageLocation> findByName(String replicationGroup, String node) {
        // The parameter named node is used as the name half of the composite key. The cast only
        // widens the Optional's element type.
        return repository.findById(new StorageLocationJpa.StorageLocationId(replicationGroup, node))
                         .map(StorageLocation.class::cast);
    }

    /**
     * Runs inside a transaction, which Spring Data derived delete queries require.
     */
    @Transactional
    @Override
    public void deleteByReplicationGroup(String replicationGroup) {
        repository.deleteAllByReplicationGroup(replicationGroup);
    }

    public long count() {
        return repository.count();
    }

    @Override
    @Transactional
    public StorageLocation save(StorageLocation location) {
        // Returns the repository's result, which can be a different instance from the one passed
        // in.
        return repository.save(toJpa(location));
    }

    @Transactional
    public void deleteAll() {
        repository.deleteAll();
    }

    @Transactional
    @Override
    public void deleteByName(String replicationGroup, String node) {
        repository.deleteById(new StorageLocationJpa.StorageLocationId(replicationGroup, node));
    }

    /**
     * Entity instances pass through unchanged. Any other implementation is copied field by field,
     * so its properties are serialized to JSON again.
     */
    private StorageLocationJpa toJpa(StorageLocation location) {
        if (location instanceof StorageLocationJpa) {
            return (StorageLocationJpa) location;
        }
        return new StorageLocationJpa(location.getReplicationGroup(), location.getName(), location.getType(),
                                      location.getProperties());
    }
}
