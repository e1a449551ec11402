/*
 * Declares storage operations for admin replication groups (lookup by name, save, list, delete,
 * count, flush), plus a default method that builds a group's context names from findByName.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface AdminReplicationGroups {

    Optional<AdminReplicationGroup> findByName(String name);

    AdminReplicationGroup save(AdminReplicationGroup newContext);

    Stream<AdminReplicationGroup> findAll();

    void deleteAll();

    void delete(AdminReplicationGroup context);

    long count();

    void flush();

    /**
     * @return the names of the contexts of the replication group, none if there is no such group
     */
    default Set<String> contextsPerReplicationGroup(String name) {
        // Context names are collected into a set, so duplicate names appear once; a missing group
        // yields the immutable Set.of().
        return findByName(name).map(group -> group.getContexts().stream()
                                                  .map(AdminContext::getName)
                                                  .collect(Collectors.toSet()))
                               .orElse(Set.of());
    }
}
