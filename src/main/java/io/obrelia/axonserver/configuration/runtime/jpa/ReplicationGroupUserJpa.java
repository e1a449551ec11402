/*
 * JPA entity for a user's access within one context, stored in rg_user_context with a
 * database-generated id and exposed through the User interface. Roles live in a separate
 * rg_user_context_role table joined on the user id and are loaded eagerly together with the user.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.obrelia.axonserver.configuration.runtime.User;

import jakarta.persistence.CollectionTable;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Table;

import java.util.HashSet;
import java.util.Set;

@Entity
@Table(name = "rg_user_context")
class ReplicationGroupUserJpa implements User {

    private String context;

    /**
     * Excluded from JSON produced by Jackson, so serializing a user does not include the password.
     */
    @JsonIgnore
    private String password;
    /**
     * With IDENTITY generation the database assigns the id on insert, so it stays null until the
     * row is saved.
     */
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    private Long id;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "rg_user_context_role", joinColumns = @JoinColumn(name = "replication_group_user_id", referencedColumnName = "id"))
    private Set<String> roles;

    private String username;

    protected ReplicationGroupUserJpa() {
        // Roles start as an empty set rather than null. The two-argument constructor reaches this
        // through this().
        roles = new HashSet<>();
    }

    ReplicationGroupUserJpa(String context, String username) {
        this();
        this.context = context;
        this.username = username;
    }

    /**
     * Returns the id of the user.
     *
     * @return the id of the user.
     */
    public Long getId() {
        return id;
    }

    @Override
    public String getContext() {
        return context;
    }

    /**
     * Returns the name of the user.
     *
     * @return the name of the user
     */
    @Override
    public String getUsername() {
        return username;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Set<String> getRoles() {
        // Returns the entity's own set, so changes made by the caller change the stored roles.
        return roles;
    }

    @Override
    public void setRoles(Set<String> roles) {
        // Keeps the given set itself, not a copy, and accepts null.
        this.roles = roles;
    }
}
