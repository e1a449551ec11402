/*
 * Pairs one context name with the role names an application holds there; both are declared
 * non-null.
 */
package io.obrelia.axonserver.admin.application.api;

import jakarta.annotation.Nonnull;

import java.util.List;

/**
 * The roles that an application holds in one context.
 */
public interface ApplicationContextRoleRequest {

    @Nonnull
    String context();

    @Nonnull
    List<String> roles();
}
