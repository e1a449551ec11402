/*
 * Stores applications: find one by context and name, list them by token prefix, by one or several
 * contexts, or all, and save or delete.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.List;
import java.util.Optional;

public interface Applications {

    Optional<Application> findByContextAndName(String context, String name);

    List<Application> findAllByTokenPrefix(String hash);

    List<Application> findAllByContext(String context);

    List<Application> findAllByContextIn(List<String> contexts);

    List<Application> findAll();

    void delete(Application application);

    Application save(Application application);
}
