/*
 * Persists, in the admin_context_plugin_status table, whether one plugin package is active for one
 * context and the configuration text stored for it. Each row has a database-generated id and a
 * many-to-one link to a PluginPackageJpa row through the plugin_package_id column. The repository
 * queries in this package filter on the context and plugin fields, and callers change the active
 * flag and configuration through the interface setters before saving.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminContextPluginStatus;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageJpa;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

/**
 * The JPA Entity implementation of the {@link AdminContextPluginStatus}
 */
@Entity
@Table(name = "admin_context_plugin_status")
class AdminContextPluginStatusJpa implements AdminContextPluginStatus {

    /**
     * Starts at zero on a new instance and is assigned by the database identity column on insert;
     * there is no setter for it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @ManyToOne
    @JoinColumn(name = "plugin_package_id")
    private PluginPackageJpa plugin;

    private String context;
    private boolean active;
    /**
     * Marked as a large object so the configuration text is not held to the default column length.
     */
    @Lob
    private String configuration;

    /**
     * Constructor
     *
     * @param context specific context name
     * @param plugin  related plugin package
     */
    AdminContextPluginStatusJpa(String context, PluginPackageJpa plugin) {
        this.context = context;
        this.plugin = plugin;
    }

    /**
     * No-argument constructor that JPA uses when loading rows; the fields are then filled from the
     * table.
     */
    protected AdminContextPluginStatusJpa() {
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public String getContext() {
        return context;
    }

    @Override
    public String getConfiguration() {
        return configuration;
    }

    @Override
    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public PluginPackage getPlugin() {
        return plugin;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }
}
