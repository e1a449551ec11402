/*
 * A read-only listing view of an application. Name, meta data and roles are non-null and the
 * description may be null. Roles are grouped per context as ApplicationContextRoleRequest entries.
 */
package io.obrelia.axonserver.admin.application.api;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * An application as the admin services list it: its name, description, meta data and roles per context.
 */
public interface ApplicationOverview {

    @Nonnull
    String name();

    @Nullable
    String description();

    @Nonnull
    Map<String, String> metaData();

    @Nonnull
    List<ApplicationContextRoleRequest> rolesPerContext();
}
