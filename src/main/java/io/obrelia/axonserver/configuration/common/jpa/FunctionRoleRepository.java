/*
 * Spring Data derives the query from findByFunction, returning every grant whose function equals
 * the argument, typed as the FunctionRole interface.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.FunctionRole;
import org.springframework.data.jpa.repository.JpaRepository;

import java.util.Collection;

public interface FunctionRoleRepository extends JpaRepository<FunctionRoleJpa, Long> {

    Collection<FunctionRole> findByFunction(String function);
}
