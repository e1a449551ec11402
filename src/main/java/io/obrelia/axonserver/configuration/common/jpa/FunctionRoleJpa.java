/*
 * Stores one grant of a function name to a role, as a row with a generated identity key and a
 * many-to-one link to the role row. RoleJpa reads these rows back as its functions set, and this
 * class offers no setters.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.FunctionRole;
import io.obrelia.axonserver.configuration.common.Role;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

/**
 * Grants a function to a role.
 */
@Entity
@Table(name = "function_roles")
public class FunctionRoleJpa implements FunctionRole {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String function;

    @ManyToOne
    @JoinColumn(name = "role")
    private RoleJpa role;

    @Override
    public String getFunction() {
        return function;
    }

    @Override
    public Role getRole() {
        return role;
    }
}
