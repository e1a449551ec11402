/*
 * JPA entity for one role name granted within an application context. It is the owning side of
 * that relation through application_context_id. It is built with only a role name, and
 * setApplicationContext supplies the link before it is persisted.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminApplicationContext;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "adm_application_binding_context_role")
public class AdminApplicationContextRole {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * This column, not the context's role list, decides which context a stored role belongs to.
     */
    @ManyToOne
    @JoinColumn(name = "application_context_id")
    private AdminApplicationContextJpa applicationContext;

    private String role;

    protected AdminApplicationContextRole() {
    }

    AdminApplicationContextRole(String role) {
        this.role = role;
    }

    public AdminApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * Takes the interface but casts it, so a non-null context that is not an
     * AdminApplicationContextJpa throws ClassCastException.
     */
    public void setApplicationContext(AdminApplicationContext applicationContext) {
        this.applicationContext = (AdminApplicationContextJpa) applicationContext;
    }

    public String getRole() {
        return role;
    }

    public Long getId() {
        return id;
    }

    /**
     * Both static helpers return their argument unchanged.
     */
    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
