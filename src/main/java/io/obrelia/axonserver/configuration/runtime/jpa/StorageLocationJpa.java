/*
 * Maps a storage location onto the rg_storage_location table, keyed by the pair of replication
 * group and name through the nested StorageLocationId id class. The properties map is kept as a
 * single JSON text column. setProperties writes that column with Jackson, and getProperties parses
 * it again on every call. Equality and hashing use only the two key fields, so two instances with
 * the same group and name but different types compare equal.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.StorageLocation;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.ObjectMapper;

@Entity
@Table(name = "rg_storage_location")
@IdClass(StorageLocationJpa.StorageLocationId.class)
class StorageLocationJpa implements Serializable, StorageLocation {

    public static class StorageLocationId implements Serializable {

        private String replicationGroup;
        private String name;

        public StorageLocationId(String replicationGroup, String name) {
            this.replicationGroup = replicationGroup;
            this.name = name;
        }

        public StorageLocationId() {
            // For JPA
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StorageLocationId that = (StorageLocationId) o;
            return replicationGroup.equals(that.replicationGroup) && name.equals(that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(replicationGroup, name);
        }
    }


    @Id
    private String name;

    @Id
    private String replicationGroup;

    @Column(nullable = false)
    private String type;

    /**
     * The JSON form of the whole properties map must fit in this 4000-character column.
     */
    @Column(name = "PROPERTIES", length = 4000)
    private String properties;


    protected StorageLocationJpa() {
        // for JPA
    }

    StorageLocationJpa(String replicationGroup, String name, String type, Map<String, String> properties) {
        this.name = name;
        this.type = type;
        this.replicationGroup = replicationGroup;
        // Goes through setProperties so that the constructor and later updates share the same JSON
        // conversion.
        setProperties(properties);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, String> getProperties() {
        // A null column covers both "never set" and "set to an empty map", so an empty map written
        // in comes back out as an empty map.
        if (properties == null) {
            return Collections.emptyMap();
        }
        // A new ObjectMapper is created on each call. Reading into the raw Map type yields
        // whatever JSON value types are stored; for example, {"path":"/data"} comes back as a
        // one-entry map.
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.readValue(properties, Map.class);
        } catch (JacksonException e) {
            // unreadable properties are treated as none
        }
        return Collections.emptyMap();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getReplicationGroup() {
        return replicationGroup;
    }

    public void setProperties(Map<String, String> properties) {
        // The column is cleared first, so a null or empty map, or a failed write, leaves it null
        // instead of keeping the previous JSON.
        this.properties = null;
        if (properties == null || properties.isEmpty()) {
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            this.properties = mapper.writeValueAsString(properties);
        } catch (JacksonException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StorageLocationJpa that = (StorageLocationJpa) o;
        return Objects.equals(name, that.name) && Objects.equals(replicationGroup, that.replicationGroup);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, replicationGroup);
    }

    @Override
    public String toString() {
        return "StorageLocation{" +
                "name='" + name + '\'' +
                ", replicationGroup='" + replicationGroup + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
