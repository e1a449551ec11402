/*
 * Entity that stores a storage location by name, with a required type and a property map kept as a
 * JSON string in a column of up to 4000 characters. setProperties writes null for a null or empty
 * map, and getProperties gives an empty map when the column is null, so empty and absent maps both
 * read back as empty. Equality and hashing use only the name.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminStorageLocation;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import tools.jackson.databind.ObjectMapper;

/**
 * JPA storage of {@link AdminStorageLocation} objects.
 */
@Entity
@Table(name = "adm_storage_location")
class AdminStorageLocationJpa implements AdminStorageLocation {

    @Id
    private String name;

    @Column(name = "PROPERTIES", length = 4000)
    private String properties; // json object containing properties

    @Column(nullable = false)
    private String type;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, String> getProperties() {
        // A null column means no properties were stored, or an empty map was given.
        if (properties == null) {
            return Collections.emptyMap();
        }
        // Parses the JSON on every call with a new mapper; Jackson's tools.jackson line throws
        // unchecked exceptions, so none are declared here.
        return new ObjectMapper().readValue(properties, Map.class);

    }

    AdminStorageLocationJpa(String name, String type, Map<String, String> properties) {
        this.name = name;
        this.type = type;
        setProperties(properties);
    }

    protected AdminStorageLocationJpa() {
    }

    public void setProperties(Map<String, String> properties) {
        // Cleared first so that an empty or null map replaces any earlier JSON.
        this.properties = null;
        if (properties != null && !properties.isEmpty()) {
            // For example, a map with key dir and value /data is stored as {"dir":"/data"}.
            this.properties = new ObjectMapper().writeValueAsString(properties);

        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass comparison means an instance of a subclass never equals a plain instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdminStorageLocationJpa that = (AdminStorageLocationJpa) o;
        // Only the name takes part, matching the @Id, so two locations with the same name are
        // equal even when type or properties differ.
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        // Properties are left out of the text.
        return "AdminStorageLocation{" + "name='" + name + '\'' + ", type='" + type + '\'' + '}';
    }

    @Override
    public String getType() {
        return type;
    }
}
