/*
 * Repository contract for endpoints, found by UUID, by context, or by a context and name pair,
 * with save and delete.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Admin configuration of endpoints.
 */
public interface AdminEndpoints {

    void delete(AdminEndpoint endpoint);

    void save(AdminEndpoint endpoint);

    List<AdminEndpoint> findAllByContext(String context);

    List<AdminEndpoint> findAll();

    Optional<AdminEndpoint> findById(UUID id);

    Optional<AdminEndpoint> findByContextAndName(String context, String name);

    void deleteAll();
}
