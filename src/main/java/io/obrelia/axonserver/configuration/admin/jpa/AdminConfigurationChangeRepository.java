package io.obrelia.axonserver.configuration.admin.jpa;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * JPA Repository for {@link AdminConfigurationChangeJpa}s.
 *
 */
public interface AdminConfigurationChangeRepository extends
        JpaRepository<AdminConfigurationChangeJpa, AdminConfigurationChangeId> {

    /**
     * Find the configuration with the lowest index for the replication group.
     *
     * @param replicationGroup the replication group
     * @return next configuration change if exists.
     */
    Optional<AdminConfigurationChangeJpa> findFirstByReplicationGroupOrderByReplicationGroupAscIndexAsc(String replicationGroup);

    /**
     * Removes every pending change for the group; delete(String) relies on it.
     */
    void deleteAllByReplicationGroup(String groupName);

    /**
     * Counts the pending changes for the group. The count is 0 when there are none.
     */
    long countAdminConfigurationChangeJpaByReplicationGroup(String replicationGroup);

}
