/*
 * Lists the roles stored in the Roles repository.
 */
package io.obrelia.axonserver.access.roles;

import io.obrelia.axonserver.configuration.common.Role;
import io.obrelia.axonserver.configuration.common.Roles;

import java.util.List;

import org.springframework.stereotype.Controller;

/**
 * Gives the roles that the control database defines, for users and applications alike.
 */
@Controller
public class RoleController {

    private final Roles roles;

    public RoleController(Roles roles) {
        this.roles = roles;
    }

    public List<Role> listRoles() {
        // Returns every role, with no filter by user or application.
        return roles.findAll();
    }
}
