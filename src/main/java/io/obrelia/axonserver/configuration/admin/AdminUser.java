/*
 * A user account in the admin configuration with a password, an enabled flag and a set of roles.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Set;

public interface AdminUser {

    AdminUser newContextPermissions();

    String getUserName();

    String getPassword();

    void setPassword(String password);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    Set<AdminUserRole> getRoles();

    void setRoles(Set<AdminUserRole> roles);

    void removeContext(String context);
}
