/*
 * JPA entity that stores one application's binding to a single context: its name, role names, a
 * hashed token with its prefix, and metadata kept as a JSON string. Roles live in a separate
 * collection table joined on this row's generated id. The metadata map accessors convert to and
 * from that JSON column with Jackson on every call.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.obrelia.axonserver.configuration.runtime.Application;

import jakarta.persistence.CollectionTable;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@Entity(name = "ReplicationGroupApplicationJpa")
@Table(name = "rg_application_binding_context")
class ReplicationGroupApplicationJpa implements Application {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String context;
    @Column(name = "name")
    private String name;

    /**
     * Eager fetching loads the role rows together with the entity, so getRoles needs no later
     * query.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "rg_application_binding_context_role",
            joinColumns = @JoinColumn(name = "replication_group_application_id",
                    referencedColumnName = "id"))
    private Set<String> roles = new HashSet<>();

    private String hashedToken;

    private String tokenPrefix;

    @Column(name = "META_DATA")
    private String metaData;

    /**
     * Appends the context to each role, so role READ in context default becomes READ@default.
     */
    public Set<String> getQualifiedRoles() {
        return roles.stream().map(s -> s + "@" + context).collect(Collectors.toSet());
    }

    /**
     * No-argument constructor that JPA uses to create instances when loading rows.
     */
    protected ReplicationGroupApplicationJpa() {

    }

    ReplicationGroupApplicationJpa(String context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Set<String> getRoles() {
        return roles;
    }

    @Override
    public void setRoles(Set<String> roles) {
        // Keeps the caller's set object itself rather than a copy, so later changes to that set
        // change this entity's roles.
        this.roles = roles;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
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
    public String getTokenPrefix() {
        return tokenPrefix;
    }

    @Override
    public void setTokenPrefix(String tokenPrefix) {
        this.tokenPrefix = tokenPrefix;
    }

    @Override
    public Map<String, String> getMetaDataMap() {
        // A row with no stored metadata reads as an empty map.
        if (this.metaData == null) {
            return Collections.emptyMap();
        }
        try {
            // Parses the JSON again on each call, and text that fails to parse also yields an
            // empty map after the stack trace is printed.
            return new ObjectMapper().readValue(this.metaData, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
            return Collections.emptyMap();
        }
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    @Override
    public void setMetaDataMap(Map<String, String> metaDataMap) {
        // Cleared first so that a failed serialization leaves the column null instead of keeping
        // the previous metadata.
        this.metaData = null;
        try {
            this.metaData = new ObjectMapper().writeValueAsString(metaDataMap);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }
}
