/*
 * Adapts one request-body ApplicationRoleType to ApplicationContextRoleRequest by reading its
 * getters on each call, so the values always mirror the wrapped bean at the moment they are read.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.admin.application.api.ApplicationContextRoleRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApplicationRoleTypeRequest implements ApplicationContextRoleRequest {

    private final ApplicationRestControllerV2.ApplicationRoleType roleType;

    @NotNull
    @Override
    public List<String> roles() {
        return roleType.getRoles();
    }

    @NotNull
    @Override
    public String context() {
        return roleType.getContext();
    }

    ApplicationRoleTypeRequest(ApplicationRestControllerV2.ApplicationRoleType roleType) {
        this.roleType = roleType;
    }
}
