/*
 * Stores query handlers by UUID, lists them all or per endpoint, and deletes them singly or all of
 * an endpoint's at once.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public interface QueryHandlers {

    void deleteAllByEndpointId(UUID endpointId);

    Optional<QueryHandler> findById(UUID queryHandlerId);

    void delete(QueryHandler queryHandler);

    List<QueryHandler> findAllByEndpointId(UUID endpointId);

    List<QueryHandler> findAll();
}
