/*
 * Spring Data repository of roles keyed by role name, with only the inherited operations.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleRepository extends JpaRepository<RoleJpa, String> {

}
