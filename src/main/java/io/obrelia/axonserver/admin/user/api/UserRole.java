/*
 * Both the role name and the context are non-null; one instance grants one role in one context.
 */
package io.obrelia.axonserver.admin.user.api;

import jakarta.annotation.Nonnull;

/**
 * A role that a user holds in a context, as a request to the user admin service gives it.
 */
public interface UserRole {

    @Nonnull
    String role();

    @Nonnull
    String context();
}
