/*
 * Spring Data JPA repository for context entities keyed by name. findByNameForUpdate reads one
 * context under a pessimistic write lock that holds the row until the surrounding transaction
 * ends, so it needs an active transaction. The other finder lists all contexts of one replication
 * group.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Context;

import jakarta.persistence.LockModeType;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

interface ReplicationGroupContextRepository extends JpaRepository<ReplicationGroupContextJpa, String> {

    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @Query("select r from ReplicationGroupContextJpa r where r.name = :name")
    Optional<ReplicationGroupContextJpa> findByNameForUpdate(@Param("name") String name);

    List<Context> findByReplicationGroupName(String replicationGroupName);
}
