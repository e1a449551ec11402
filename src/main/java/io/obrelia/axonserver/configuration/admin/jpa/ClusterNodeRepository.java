/*
 * Spring Data repository for cluster nodes keyed by name, with derived queries and one lookup that
 * locks the row.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.ClusterNode;

import jakarta.persistence.LockModeType;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

interface ClusterNodeRepository extends JpaRepository<ClusterNodeJpa, String>  {

    Optional<ClusterNode> findFirstByInternalHostNameAndGrpcInternalPort(String key, int grpcInternalPort);

    /**
     * Deletes every node except the one with the given name.
     */
    void deleteAllByNameNot(String name);

    /**
     * Takes a pessimistic write lock on the row, held until the surrounding transaction ends, so
     * concurrent updates of the same node wait for it.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @Query("select c from ClusterNodeJpa c where c.name = :name")
    Optional<ClusterNodeJpa> findByNameForUpdate(@Param("name") String name);
}
