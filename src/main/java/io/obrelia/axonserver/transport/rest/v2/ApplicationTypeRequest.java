/*
 * Adapts a request-body ApplicationType to ApplicationRequest for the router. Name, description,
 * token and metadata are read live from the wrapped bean on each call. The role list is converted
 * once, in the constructor, into ApplicationRoleTypeRequest adapters, so later setRoles calls on
 * the bean are not reflected.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.admin.application.api.ApplicationContextRoleRequest;
import io.obrelia.axonserver.admin.application.api.ApplicationRequest;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApplicationTypeRequest implements ApplicationRequest {

    private final List<ApplicationContextRoleRequest> roles;
    private final ApplicationRestControllerV2.ApplicationType type;

    @Nullable
    @Override
    public Map<String, String> metaData() {
        return type.getMetaData();
    }

    @Nullable
    @Override
    public String token() {
        return type.getToken();
    }

    @Nullable
    @Override
    public String description() {
        return type.getDescription();
    }

    public ApplicationTypeRequest(ApplicationRestControllerV2.ApplicationType type) {
        this.type = type;
        // Requires getRoles to be non-null. A body without a roles field leaves it null, and this
        // line then throws NullPointerException.
        roles = type.getRoles().stream().map(ApplicationRoleTypeRequest::new).collect(Collectors.toList());
    }

    @NotNull
    @Override
    public List<ApplicationContextRoleRequest> rolesPerContext() {
        return roles;
    }

    @NotNull
    @Override
    public String name() {
        return type.getName();
    }
}
