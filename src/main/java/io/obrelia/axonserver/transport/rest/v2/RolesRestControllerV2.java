package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.access.roles.RoleController;
import io.obrelia.axonserver.configuration.common.Role;

import java.util.Collection;
import java.util.stream.Collectors;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Provides REST API to retrieve list of roles managed by this AxonServer.
 */
@RestController
@RequestMapping("v2/roles")
@CrossOrigin
public class RolesRestControllerV2 {

    private final RoleController roleController;

    public RolesRestControllerV2(RoleController roleController) {
        this.roleController = roleController;
    }

    /**
     * Gets the list of all roles
     *
     * @return the list of roles
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public Collection<String> listRoleNames() {
        return roleController.listRoles().stream().map(Role::getRole).sorted()
                             .collect(Collectors.toList());
    }
}
