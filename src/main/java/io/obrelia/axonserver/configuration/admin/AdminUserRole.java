/*
 * A role held by a user, scoped to one context.
 */
package io.obrelia.axonserver.configuration.admin;

/**
 * Admin configuration of user role.
 */
public interface AdminUserRole {

    String getRole();

    String getContext();
}
