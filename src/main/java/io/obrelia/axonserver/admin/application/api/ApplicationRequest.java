/*
 * Input for creating or updating an application. Unlike ApplicationOverview, the meta data and
 * token may be null here, while the name and the per-context roles must be present.
 */
package io.obrelia.axonserver.admin.application.api;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * A request to create or update an application; an empty token lets the server generate one.
 */
public interface ApplicationRequest {

    @Nonnull
    String name();

    @Nullable
    String description();

    @Nullable
    Map<String, String> metaData();

    @Nullable
    String token();

    @Nonnull
    List<ApplicationContextRoleRequest> rolesPerContext();
}
