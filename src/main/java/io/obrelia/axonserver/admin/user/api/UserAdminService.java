/*
 * A contract for user administration. Listing returns AdminUser entries and changes are keyed by
 * user name. Each role is a UserRole pairing a role with a context, and every call carries the
 * caller's Authentication.
 */
package io.obrelia.axonserver.admin.user.api;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminUser;

import java.util.List;
import java.util.Set;

/**
 * Lists, creates or updates and deletes the users of the server, on behalf of the authenticated caller.
 */
public interface UserAdminService {

    List<AdminUser> users(Authentication authentication);

    void createOrUpdateUser(String userName, String password, Set<UserRole> roles, Authentication authentication);

    void deleteUser(String userName, Authentication authentication);
}
