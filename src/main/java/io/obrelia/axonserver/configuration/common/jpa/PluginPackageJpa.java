/*
 * Holds one plugin package row with a generated key, its name, version and file name, and a
 * deleted flag.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.configuration.common.PluginPackage;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * The JPA Entity implementation of the {@link PluginPackage}: an uploaded plugin jar, found by name and version.
 * The context statuses point at it through their plugin_package_id column.
 */
@Entity
@Table(name = "plugin_package")
public class PluginPackageJpa implements PluginPackage {

    /**
     * Primitive, so it reads 0 until the database assigns the identity value on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    private String name;
    private String version;
    private String filename;
    private boolean deleted;

    /**
     * Public no-argument constructor for JPA. The other constructor leaves the id to the database
     * and deleted at false.
     */
    public PluginPackageJpa() {
    }

    public PluginPackageJpa(String name, String version, String filename) {
        this.name = name;
        this.version = version;
        this.filename = filename;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public PluginKey getKey() {
        // Builds a new key from the current name and version on each call, so the key follows
        // later setName or setVersion calls.
        return new PluginKeyImpl(name, version);
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Boolean deleted) {
        // Null becomes false, so the primitive field always holds a definite value.
        this.deleted = Boolean.TRUE.equals(deleted);
    }
}
