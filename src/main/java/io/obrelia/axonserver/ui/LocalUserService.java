package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.configuration.runtime.User;
import io.obrelia.axonserver.configuration.runtime.Users;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Lightweight local user service, which returns all defined {@link AdminUser}s
 * calculated from the local users store.
 */
@Component
public class LocalUserService {

    private final Users userStore;

    public LocalUserService(Users userStore) {
        this.userStore = userStore;
    }

    /**
     * Decodes the given encoded string. Starting from the last character, the characters are XOR-ed alternately
     * with two fixed keys.
     *
     * @param encoded the encoded string
     * @return the decoded string
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 106);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 70);
            index--;
        }
        return new String(chars);
    }

    /**
     * Returns all defined {@link AdminUser} by scanning the local user store.
     *
     * @param authentication the current user authentication
     * @return all defined users
     */
    public List<AdminUser> users(PrincipalAuthentication authentication) {
        Map<String, LocalUser> result = new HashMap<>();
        userStore.findAll().forEach(user -> addUserRoles(result, user));
        return new LinkedList<>(result.values());
    }

    private void addUserRoles(Map<String, LocalUser> result, User user) {
        result.computeIfAbsent(user.getUsername(), this::createLocalUser)
              .addRoles(user.getRoles(), user.getContext());
    }

    private LocalUser createLocalUser(String name) {
        return new LocalUser(name);
    }


    @KeepNames
    class LocalUser implements AdminUser {

        private final String name;
        private final Set<AdminUserRole> roles = new HashSet<>();

        public LocalUser(String name) {
            this.name = name;
        }

        /**
         * Takes each of the given {@code roles} and add them to this local user.
         *
         * @param roles   list of roles to be added
         * @param context the context related to the roles to be added.
         */
        public void addRoles(Set<String> roles, String context) {
            roles.forEach(role -> addRole(context, role));
        }

        /**
         * Creates a {@link AdminUserRole} related to the given {@code context} for the given {@code role} and adds it
         * to this local user.
         *
         * @param context the context for the given role
         * @param role    the role name
         */
        private void addRole(String context, String role) {
            roles.add(new AdminUserRole() {
                @Override
                public String getRole() {
                    return role;
                }

                @Override
                public String getContext() {
                    return context;
                }
            });
        }

        public void setEnabled(boolean enabled) {

        }

        public void setRoles(Set<AdminUserRole> roles) {

        }

        @Override
        public void removeContext(String context) {

        }

        @Override
        public String getPassword() {
            return "";
        }

        @Override
        public String getUserName() {
            return name;
        }

        @Override
        public void setPassword(String password) {

        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public Set<AdminUserRole> getRoles() {
            return roles;
        }

        @Override
        public AdminUser newContextPermissions() {
            LocalUser copy = new LocalUser(name);
            copy.roles.addAll(roles);
            return copy;
        }
    }

    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
