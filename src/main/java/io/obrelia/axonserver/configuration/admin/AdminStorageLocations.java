/*
 * Repository contract for storage locations keyed by name. The three writes are marked
 * transactional, so each one joins a running transaction or starts its own.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.List;
import java.util.Optional;
import org.springframework.transaction.annotation.Transactional;

/**
 * Admin configuration of storage locations.
 */
public interface AdminStorageLocations {

    @Transactional public void deleteByName(String name);

    Optional<AdminStorageLocation> findByName(String context);

    @Transactional public AdminStorageLocation save(AdminStorageLocation storage);

    @Transactional public void deleteAll();

    List<AdminStorageLocation> findAll();
}
