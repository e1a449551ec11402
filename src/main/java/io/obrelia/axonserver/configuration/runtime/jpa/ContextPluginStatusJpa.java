/*
 * JPA entity for the context_plugin_status table, one row linking a context to a plugin package
 * with that plugin's configuration text and active flag. It implements ContextPlugin, so
 * repository results can be handed out directly as the interface.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageJpa;
import io.obrelia.axonserver.configuration.runtime.ContextPlugin;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "context_plugin_status")
class ContextPluginStatusJpa implements ContextPlugin {

    /**
     * Filled in by the database identity column on insert; stays 0 until the row is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Several contexts may point to the same plugin package row through plugin_package_id.
     */
    @ManyToOne
    @JoinColumn(name = "plugin_package_id")
    private PluginPackageJpa plugin;

    private String context;

    /**
     * Stored as a large object so long configuration text is not limited by a normal column
     * length.
     */
    @Lob
    private String configuration;

    private boolean active;

    /**
     * No-argument constructor needed by JPA to load rows.
     */
    protected ContextPluginStatusJpa() {
    }

    /**
     * Configuration stays null and active stays false until set.
     */
    ContextPluginStatusJpa(String context, PluginPackageJpa plugin) {
        this.context = context;
        this.plugin = plugin;
    }

    public long getId() {
        return id;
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
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public PluginPackage getPlugin() {
        return plugin;
    }

    /**
     * Depends on plugin being set; with a null plugin this throws a NullPointerException.
     */
    @Override
    public PluginKey getPluginKey() {
        return plugin.getKey();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlugin(PluginPackageJpa plugin) {
        this.plugin = plugin;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
