/*
 * Repository contract for stored applications: lookups by name, token prefix or context, plus
 * save, delete, count and flush.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.List;
import java.util.stream.Stream;

/**
 * Admin configuration of applications.
 */
public interface AdminApplications {

    Stream<AdminApplication> findAll();

    /**
     * Returns a list, because several applications can share one token prefix.
     */
    List<AdminApplication> findAllByTokenPrefix(String tokenPrefix);

    AdminApplication save(AdminApplication application);

    AdminApplication findFirstByName(String name);

    long count();

    void delete(AdminApplication application);

    List<AdminApplication> findAllByContextsContext(String context);

    void flush();

    void deleteAll();
}
