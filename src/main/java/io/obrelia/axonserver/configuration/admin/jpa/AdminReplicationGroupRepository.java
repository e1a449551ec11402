/*
 * Package-private repository of replication group entities keyed by String, with a derived lookup
 * by name typed as the interface.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

interface AdminReplicationGroupRepository extends JpaRepository<AdminReplicationGroupJpa, String> {

    Optional<AdminReplicationGroup> findByName(String name);
}
