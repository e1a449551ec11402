/*
 * Spring Data repository for BackupInfoJpa, with the replication group name as its String key.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import org.springframework.data.jpa.repository.JpaRepository;

interface BackupInfoRepository extends JpaRepository<BackupInfoJpa, String> {
}
