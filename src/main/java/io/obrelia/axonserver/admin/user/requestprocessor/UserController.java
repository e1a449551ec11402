/*
 * Wraps the AdminUsers repository in transactions. Reads pass straight through, and writes go
 * through syncUser, which saves a NewUser built from the given values. updateUser hashes a plain
 * password with the PasswordEncoder and then delegates to syncUser, which expects an already
 * hashed password. On both paths a null or empty password keeps the stored user's existing hash,
 * or leaves it null for a new user.
 */
package io.obrelia.axonserver.admin.user.requestprocessor;

import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.configuration.admin.AdminUsers;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * The users of the control database: found, listed, stored as the admin log gives them (password already hashed),
 * set with a plain password (hashed here) and deleted.
 */
@Controller
@Transactional
public class UserController {

    private final AdminUsers adminUsers;
    private final PasswordEncoder passwordEncoder;

    public UserController(AdminUsers adminUsers, PasswordEncoder passwordEncoder) {
        this.adminUsers = adminUsers;
        this.passwordEncoder = passwordEncoder;
    }

    /**
     * Returns an empty Optional when no user has this name.
     */
    public Optional<AdminUser> findUser(String name) {
        return adminUsers.findById(name);
    }

    public List<AdminUser> getUsers() {
        return adminUsers.findAll();
    }

    /**
     * Stores the user as given (its password already hashed); an empty password keeps the existing user's.
     */
    public AdminUser syncUser(AdminUser user) {
        String password = user.getPassword();
        if (password == null || password.isEmpty()) {
            // Looks up the stored hash; for a user that does not exist yet, the password stays
            // null.
            password = adminUsers.findById(user.getUserName()).map(AdminUser::getPassword).orElse(null);
        }
        // Saves a new NewUser, so the roles are copied into a fresh set instead of sharing the
        // caller's collection.
        return adminUsers.save(new NewUser(user.getUserName(), password, user.getRoles()));
    }

    /**
     * Creates or updates the user, hashing the given plain password; an empty password keeps the existing one.
     */
    public AdminUser updateUser(String name, String password, Set<AdminUserRole> roles) {
        // Only non-empty passwords are hashed; null and empty both become null, which syncUser
        // replaces with the stored hash. For example, updateUser("u", "", roles) keeps u's hash
        // and saves the given roles.
        String hashed = password == null || password.isEmpty() ? null : passwordEncoder.encode(password);
        return syncUser(new NewUser(name, hashed, roles));
    }

    /**
     * Returns the encoder's hash without storing anything.
     */
    public String hashPassword(String password) {
        return passwordEncoder.encode(password);
    }

    public void deleteUser(String name) {
        // Deleting an unknown name does nothing.
        adminUsers.findById(name).ifPresent(adminUsers::delete);
    }

    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    /**
     * The values of a user to store; AdminUsers copies them into its own entity.
     */
    private record NewUser(String getUserName, String getPassword, Set<AdminUserRole> getRoles) implements AdminUser {

        /**
         * Copies the roles into a new mutable HashSet, with null becoming empty, so removeContext
         * can edit them without touching the caller's set.
         */
        private NewUser {
            getRoles = getRoles == null ? new HashSet<>() : new HashSet<>(getRoles);
        }

        @Override
        public AdminUser newContextPermissions() {
            // The copy gets its own role set, because the canonical constructor copies the roles
            // again.
            return new NewUser(getUserName, getPassword, getRoles);
        }

        /**
         * Values are fixed at construction, and the setters refuse changes, so a different user
         * needs a new NewUser.
         */
        @Override
        public void setPassword(String password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isEnabled() {
            // Always reports the user as enabled.
            return true;
        }

        @Override
        public void setEnabled(boolean enabled) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setRoles(Set<AdminUserRole> roles) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void removeContext(String context) {
            // The only mutation allowed: it drops every role whose context equals the given one,
            // and a null argument throws NullPointerException.
            getRoles.removeIf(r -> context.equals(r.getContext()));
        }
    }
}
