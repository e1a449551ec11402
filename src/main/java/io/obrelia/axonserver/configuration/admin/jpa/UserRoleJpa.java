/*
 * Stores one role of a user for one context, keyed by a database-generated id; parse builds an
 * unsaved role from a string, and toString prints role@context.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminUserRole;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "user_roles")
public class UserRoleJpa implements AdminUserRole {

    @Id
    @Column(name = "user_role_id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String context;
    private String role;

    public static AdminUserRole parse(String userRole) {
        // Splits into at most two parts: the text before the first separator is the role, and
        // everything after it is the context.
        String[] parts = userRole.split(AdminApplicationContextRole.F(""), 2);
        UserRoleJpa result = new UserRoleJpa();
        result.setRole(parts[0]);
        if (parts.length > 1) {
            result.setContext(parts[1]);
        } else {
            // Without a separator the context defaults to *, e.g. parsing ADMIN gives ADMIN@*.
            result.setContext("*");
        }
        return result;
    }

    UserRoleJpa(String context, String role) {
        this.role = role;
        this.context = context;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return role + '@' + context;
    }

    @Override
    public String getRole() {
        return role;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public String getContext() {
        return context;
    }

    protected UserRoleJpa() {
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Long getId() {
        return id;
    }

}
