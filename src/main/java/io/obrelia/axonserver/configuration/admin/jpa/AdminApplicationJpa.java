/*
 * JPA entity behind AdminApplication. It stores a unique name, a description, a token prefix and a
 * hashed token, and it owns a child table holding the roles for each context. Contexts are linked
 * through their "application" back reference: addContext sets that reference before adding, and
 * orphan removal deletes rows dropped by removeContext or clearContexts. newContextPermissions
 * builds an unsaved copy with fresh context objects. The metadata map is converted to and from
 * JSON through Jackson on every get and set.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminApplicationContext;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import tools.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * JPA storage of {@link AdminApplication} objects: an application with its token and its roles per context;
 * "META_DATA" holds the metadata map as a JSON string.
 */
@Entity
@Table(name = "adm_application")
class AdminApplicationJpa implements AdminApplication {

    /**
     * Key generated by the database, null until the entity is first persisted. The interface
     * exposes the name rather than this id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Unique at the column level, so storing a second application with the same name fails in the
     * database.
     */
    @Column(unique = true)
    private String name;

    private String description;

    private String tokenPrefix;

    private String hashedToken;

    /**
     * Holds at most 4000 characters of JSON, so a metadata map whose serialized form is longer
     * does not fit the column.
     */
    @Column(name = "META_DATA", length = 4000)
    private String metaData;

    /**
     * EAGER loading keeps contexts readable after the session closes. Cascade ALL with orphan
     * removal means saving the application saves its contexts, and removing one from the set
     * deletes its row.
     */
    @OneToMany(mappedBy = "application", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<AdminApplicationContextJpa> contexts = new HashSet<>();

    /**
     * No-argument constructor that JPA needs in order to instantiate loaded rows.
     */
    AdminApplicationJpa() {
    }

    AdminApplicationJpa(String name, String description, String hashedToken, String tokenPrefix,
                        AdminApplicationContextJpa... contexts) {
        this.name = name;
        this.description = description;
        this.hashedToken = hashedToken;
        this.tokenPrefix = tokenPrefix;
        // Goes through addContext so that every context gets its back reference to this
        // application.
        for (AdminApplicationContextJpa context : contexts) {
            addContext(context);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getTokenPrefix() {
        return tokenPrefix;
    }

    @Override
    public void setTokenPrefix(String tokenPrefix) {
        this.tokenPrefix = tokenPrefix;
    }

    @Override
    public String getHashedToken() {
        return hashedToken;
    }

    @Override
    public void setHashedToken(String hashedToken) {
        this.hashedToken = hashedToken;
    }

    @Override
    public Set<AdminApplicationContext> getContexts() {
        // Returns a new set, so adding to or removing from it leaves the stored contexts
        // unchanged. The elements themselves are still the live entities.
        return new HashSet<>(contexts);
    }

    @Override
    public void addContext(AdminApplicationContext context) {
        // A JPA context is adopted as it is. Any other implementation is copied into a new JPA
        // context with an empty role list, and its roles are then added one by one.
        AdminApplicationContextJpa contextJpa = context instanceof AdminApplicationContextJpa jpa ? jpa :
                new AdminApplicationContextJpa(context.getContext(), new LinkedList<>());
        // Identity comparison: roles are copied only into a newly made context, because an adopted
        // one already holds them.
        if (contextJpa != context) {
            context.getRoles().forEach(contextJpa::addRole);
        }
        // Sets the owning side of the relation. Without it, the child row would be stored with no
        // application.
        contextJpa.setApplication(this);
        contexts.add(contextJpa);
    }

    @Override
    public void removeContext(String context) {
        // Removes every entry with that context name, and orphan removal deletes their rows at the
        // next flush. An unknown name changes nothing.
        contexts.removeIf(c -> c.getContext().equals(context));
    }

    @Override
    public void clearContexts() {
        contexts.clear();
    }

    @Override
    public AdminApplication newContextPermissions() {
        // The copy has no id and shares no context objects with this application, so persisting it
        // inserts a new row instead of touching this one.
        AdminApplicationJpa copy = new AdminApplicationJpa(name, description, hashedToken, tokenPrefix);
        copy.setMetaDataMap(getMetaDataMap());
        contexts.forEach(c -> {
            // Each context gets a fresh JPA object with its own role list, so editing the copy's
            // roles leaves the original unchanged.
            AdminApplicationContextJpa contextCopy = new AdminApplicationContextJpa(c.getContext(), new LinkedList<>());
            c.getRoles().forEach(contextCopy::addRole);
            copy.addContext(contextCopy);
        });
        return copy;
    }

    @Override
    public void setMetaDataMap(Map<String, String> metaDataMap) {
        // Null clears the column. Otherwise a new Jackson mapper writes the map, so a map holding
        // team=a is stored as {"team":"a"}.
        this.metaData = metaDataMap == null ? null : new ObjectMapper().writeValueAsString(metaDataMap);
    }

    @Override
    public Map<String, String> getMetaDataMap() {
        // An unset column yields a new empty map. Otherwise the JSON is parsed again on every
        // call, so edits to the returned map are kept only by passing it to setMetaDataMap. A
        // malformed stored string makes this throw Jackson's unchecked exception.
        return metaData == null ? new HashMap<>() : new ObjectMapper().readValue(metaData, Map.class);
    }
}
