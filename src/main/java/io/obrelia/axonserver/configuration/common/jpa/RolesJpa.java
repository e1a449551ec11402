/*
 * Provides every stored role through the Roles interface by reading RoleRepository.findAll. The
 * result is a read-only view, so callers cannot add or remove roles through it.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.Role;
import io.obrelia.axonserver.configuration.common.Roles;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RolesJpa implements Roles {

    private final RoleRepository roleRepository;

    public RolesJpa(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Override
    public List<Role> findAll() {
        return Collections.unmodifiableList(roleRepository.findAll());
    }

}
