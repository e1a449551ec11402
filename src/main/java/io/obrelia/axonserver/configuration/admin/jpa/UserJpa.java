/*
 * Persists an admin user with a password, an enabled flag and a set of role entities stored in the
 * user_roles table through the username column. The user owns its roles: cascading and orphan
 * removal mean that saving the user saves its roles and removing a role from the set deletes its
 * row. The constructor and setRoles turn any AdminUserRole into a UserRoleJpa, and
 * newContextPermissions builds an unsaved copy with fresh role rows.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

@Entity
@Table(name = "users")
class UserJpa implements AdminUser {

    @Id
    @Column(name = "username")
    private String userName;
    private String password;
    private boolean enabled;

    @OneToMany(cascade = {CascadeType.ALL}, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "username")
    private Set<UserRoleJpa> roles = new HashSet<>();

    @Override
    public int hashCode() {
        return Objects.hash(userName);
    }

    @Override
    public Set<AdminUserRole> getRoles() {
        // Read-only view over the live set, so later changes to the user's roles show through it.
        return Collections.unmodifiableSet(roles);
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserJpa that = (UserJpa) o;
        return Objects.equals(userName, that.userName);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void removeContext(String context) {
        // Removes every role for that context, e.g. with roles ADMIN@ctx1 and READ@ctx2, removing
        // ctx1 leaves only READ@ctx2.
        roles.removeIf(r -> r.getContext().equals(context));
    }

    protected UserJpa() {
    }

    public void setRoles(Set<AdminUserRole> roles) {
        Set<UserRoleJpa> newRoles = roles.stream()
                      .map(r ->
                                   r instanceof UserRoleJpa ?
                                           (UserRoleJpa) r :
                                           new UserRoleJpa(r.getContext(), r.getRole()))
                      .collect(Collectors.toSet());
        // The existing set is cleared and refilled rather than replaced, so the collection
        // instance tracked by the persistence provider stays the same and orphan removal deletes
        // the dropped roles.
        this.roles.clear();
        this.roles.addAll(newRoles);
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    UserJpa(String userName, String password,
                   Set<AdminUserRole> roles) {
        this.userName = userName;
        this.password = password;
        // New users start enabled, and a null role set leaves the user with no roles.
        this.enabled = true;
        if (roles != null) {
            roles.forEach((r) -> {
                if (r instanceof UserRoleJpa) {
                    this.roles.add((UserRoleJpa) r);
                } else {
                    this.roles.add(new UserRoleJpa(r.getContext(), r.getRole()));
                }
            });
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "User{" +
                "userName='" + userName + '\'' +
                ", password='PROTECTED'" +
                ", enabled=" + enabled +
                ", roles=" + roles +
                '}';
    }

    @Override
    public AdminUser newContextPermissions() {
        // Each role is rebuilt without an id, so saving the copy inserts new role rows instead of
        // sharing the original ones; the enabled flag is carried over.
        UserJpa copy = new UserJpa(userName, password, roles.stream()
                                                            .map(r -> (AdminUserRole) new UserRoleJpa(r.getContext(), r.getRole()))
                                                            .collect(Collectors.toSet()));
        copy.setEnabled(enabled);
        return copy;
    }
}
