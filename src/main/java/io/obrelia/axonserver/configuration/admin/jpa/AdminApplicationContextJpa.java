/*
 * JPA entity binding one admin application to a context name and owning the role rows granted in
 * that context. Role rows are loaded eagerly, cascaded with this entity and deleted when dropped
 * from the list. Each role row holds the join column back to this entity, so both the constructor
 * and addRole set that back-reference on every row they add.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminApplicationContext;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.List;
import java.util.stream.Collectors;

@Entity
@Table(name = "adm_application_binding_context")
public class AdminApplicationContextJpa implements AdminApplicationContext {

    /**
     * Generated by the database, so it stays null until the entity is first saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Stored in application_id and set through setApplication.
     */
    @ManyToOne
    @JoinColumn(name = "application_id")
    private AdminApplicationJpa application;

    /**
     * Saving or deleting this entity cascades to its roles, and a row removed from the list is
     * deleted.
     */
    @OneToMany(cascade = CascadeType.ALL,
            orphanRemoval = true,
            fetch = FetchType.EAGER,
            mappedBy = "applicationContext")
    private List<AdminApplicationContextRole> roles;

    private String context;

    protected AdminApplicationContextJpa() {
    }

    /**
     * The caller's list is kept as is, so it must be mutable for addRole to work.
     */
    AdminApplicationContextJpa(String context, List<AdminApplicationContextRole> roles) {
        this.roles = roles;
        this.roles.forEach(applicationContextRole -> applicationContextRole.setApplicationContext(this));
        this.context = context;
    }

    @Override
    public String getContext() {
        return context;
    }

    /**
     * Exact, case-sensitive match; a null role throws a NullPointerException when role::equals is
     * evaluated.
     */
    public boolean hasRole(String role) {
        return roles.stream().map(AdminApplicationContextRole::getRole).anyMatch(role::equals);
    }

    @Override
    public List<String> getRoles() {
        // Builds a new list of names on each call, with duplicates kept if a role was added twice.
        return roles.stream().map(AdminApplicationContextRole::getRole).collect(Collectors.toList());
    }

    /**
     * Exposed only through the AdminApplication interface, while the setter needs the JPA type.
     */
    public AdminApplication getApplication() {
        return application;
    }

    public void setApplication(AdminApplicationJpa application) {
        this.application = application;
    }

    /**
     * There is no duplicate check, so adding an existing role creates a second row.
     */
    public void addRole(String role) {
        AdminApplicationContextRole applicationContextRole = new AdminApplicationContextRole(role);
        applicationContextRole.setApplicationContext(this);
        roles.add(applicationContextRole);
    }
}
