/*
 * Answers role lookups by function by passing the function name straight to the injected
 * FunctionRoleRepository.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.FunctionRole;
import io.obrelia.axonserver.configuration.common.FunctionRoles;

import java.util.Collection;

import org.springframework.stereotype.Component;

@Component
public class FunctionRolesJpa implements FunctionRoles {

    private final FunctionRoleRepository functionRoleRepository;

    public FunctionRolesJpa(FunctionRoleRepository functionRoleRepository) {
        this.functionRoleRepository = functionRoleRepository;
    }

    @Override
    public Collection<FunctionRole> findByFunction(String function) {
        // The repository's collection is returned as is, with no wrapping or copying, so the
        // caller gets that same object.
        return functionRoleRepository.findByFunction(function);
    }
}
