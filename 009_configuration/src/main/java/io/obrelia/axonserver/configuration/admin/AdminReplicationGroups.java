package io.obrelia.axonserver.configuration.admin;

import java.util.Optional;
import java.util.stream.Stream;

public interface AdminReplicationGroups {

    /**
     * Returns an empty Optional when no replication group has the given name.
     */
    Optional<AdminReplicationGroup> findByName(String name);

    AdminReplicationGroup save(AdminReplicationGroup newContext);

    Stream<AdminReplicationGroup> findAll();

    void deleteAll();

    void delete(AdminReplicationGroup context);

    long count();

    void flush();
}
