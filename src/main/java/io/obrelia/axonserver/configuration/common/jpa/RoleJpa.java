/*
 * Stores a role by its name, with a description and the set of function grants that point at it.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.FunctionRole;
import io.obrelia.axonserver.configuration.common.Role;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.HashSet;
import java.util.Set;

@Entity
@Table(name = "roles")
public class RoleJpa implements Role {

    @Id
    private String role;

    private String description;

    /**
     * Owned by FunctionRoleJpa.role and loaded eagerly with the role. getFunctions returns a copy,
     * so the mapped set cannot be changed through it.
     */
    @OneToMany(mappedBy = "role", fetch = FetchType.EAGER)
    private Set<FunctionRoleJpa> functions = new HashSet<>();

    @Override
    public String getRole() {
        return role;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Set<FunctionRole> getFunctions() {
        return new HashSet<>(functions);
    }
}
