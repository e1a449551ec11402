/*
 * One context of an application together with the roles granted there, with hasRole checking a
 * single role.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.List;

/**
 * Admin configuration of application context.
 */
public interface AdminApplicationContext {

    String getContext();

    List<String> getRoles();

    boolean hasRole(String role);
}
