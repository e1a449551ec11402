/*
 * Exposes the replication group repository through AdminReplicationGroups. Reads return entities
 * widened to AdminReplicationGroup. Writes cast their argument to AdminReplicationGroupJpa, so
 * only entity instances can be saved or deleted.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;

import java.util.Optional;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

@Component
public class AdminReplicationGroupsJpa implements AdminReplicationGroups {

    private final AdminReplicationGroupRepository repository;

    public AdminReplicationGroupsJpa(AdminReplicationGroupRepository repository) {
        this.repository = repository;
    }

    @Override
    public Optional<AdminReplicationGroup> findByName(String name) {
        return repository.findByName(name);
    }

    @Override
    public long count() {
        return repository.count();
    }

    @Override
    public void flush() {
        repository.flush();
    }

    @Override
    public Stream<AdminReplicationGroup> findAll() {
        // Loads all rows into a list before streaming them.
        return repository.findAll().stream().map(x -> x);
    }

    @Override
    public void delete(AdminReplicationGroup entity) {
        // The argument must be an AdminReplicationGroupJpa, or the cast throws.
        repository.delete((AdminReplicationGroupJpa) entity);
    }

    @Override
    public void deleteAll() {
        repository.deleteAll();
    }
    @Override
    public AdminReplicationGroup save(AdminReplicationGroup entity) {
        // Same precondition as delete: non-entity groups are not copied, and the cast rejects
        // them.
        return repository.save((AdminReplicationGroupJpa) entity);
    }
}
