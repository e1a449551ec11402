/*
 * Repository contract for contexts keyed by a String id, with a batch lookup over ids and a count.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.List;
import java.util.Optional;

/**
 * Admin configuration of contexts.
 */
public interface AdminContexts {

    List<AdminContext> findAll();

    void deleteById(String id);

    long count();

    Optional<AdminContext> findById(String id);

    List<AdminContext> findAllById(Iterable<String> ids);

    void deleteAll();

    AdminContext save(AdminContext context);
}
