/*
 * Lists all path-to-function mappings, or finds one keyed by its path.
 */
package io.obrelia.axonserver.configuration.common;

import java.util.List;
import java.util.Optional;

public interface PathToFunctions {

    List<PathToFunction> findAll();

    Optional<PathToFunction> findById(String path);
}
