/*
 * Spring Data repository of path-to-function rows keyed by path, with only the inherited
 * operations.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PathToFunctionRepository extends JpaRepository<PathToFunctionJpa, String> {

}
