package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.access.roles.RoleController;
import io.obrelia.axonserver.configuration.common.Role;

import java.util.Collection;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST controller to retrieve available roles and preconfigured roles for applications.
 *
 */
@RestController
@RequestMapping("v1/roles")
@CrossOrigin
public class RoleRestController {

    private final RoleController roleController;

    public RoleRestController(RoleController roleController) {
        this.roleController = roleController;
    }

    /**
     * Retrieves preconfigured roles for applications. Same content as /user.
     *
     * @return list of roles for applications
     */
    @GetMapping("application")
    public Collection<String> listApplicationRoles() {
            return roleController.listRoles().stream()
                                 .map(Role::getRole)
                                 .sorted()
                                 .collect(Collectors.toList());
    }

    /**
     * Retrieves available user roles.
     *
     * @return list of roles for users
     */
    @GetMapping("user")
    public Collection<String> listUserRoles() {
        return roleController.listRoles().stream()
                .map(Role::getRole)
                .sorted()
                .collect(Collectors.toList());

    }

    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
