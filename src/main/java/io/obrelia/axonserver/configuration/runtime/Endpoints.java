/*
 * Stores endpoints by UUID: list them all or per context, find or delete by id, delete one or all,
 * and save, which returns nothing.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public interface Endpoints {

    List<Endpoint> findAllByContext(String context);

    void delete(Endpoint endpoint);

    List<Endpoint> findAll();

    void save(Endpoint endpoint);

    void deleteAll();

    Optional<Endpoint> findById(UUID endpointId);

    void deleteById(UUID id);
}
