/*
 * Stores storage locations through the repository, keyed by name. save uses an entity instance
 * directly and copies any other AdminStorageLocation's name, type and properties into a new
 * entity. Deletes and saves run under @Transactional.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminStorageLocation;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocations;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class AdminStorageLocationsJpa implements AdminStorageLocations {

    private final AdminStorageLocationRepository repository;

    public AdminStorageLocationsJpa(AdminStorageLocationRepository repository) {
        this.repository = repository;
    }

    @Override
    @Transactional
    public void deleteByName(String name) {
        // Deletes by the name key alone, without loading the location first.
        repository.deleteById(name);
    }

    private AdminStorageLocationJpa toStorageLocationJpa(AdminStorageLocation location) {
        // The copy goes through the entity constructor, so the properties are serialized to JSON
        // again here.
        return location instanceof AdminStorageLocationJpa
                ? (AdminStorageLocationJpa) location
                : new AdminStorageLocationJpa(location.getName(),
                                              location.getType(),
                                              location.getProperties());
    }

    public long count() {
        return repository.count();
    }

    @Override
    public Optional<AdminStorageLocation> findByName(String context) {
        // The argument is used as the primary key, which is the location's name.
        return repository.findById(context).map(x -> x);
    }

    @Override
    @Transactional
    public AdminStorageLocation save(AdminStorageLocation storage) {
        // Returns the repository's result, which is the stored entity rather than the caller's
        // object when a copy was made.
        return repository.save(toStorageLocationJpa(storage));
    }

    @Override
    @Transactional
    public void deleteAll() {
        repository.deleteAll();
    }

    @Override
    public List<AdminStorageLocation> findAll() {
        // Wrapped read-only, so callers cannot change the list the repository returned.
        return Collections.unmodifiableList(repository.findAll());
    }
}
