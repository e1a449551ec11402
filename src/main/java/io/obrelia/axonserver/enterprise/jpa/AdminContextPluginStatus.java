/*
 * JPA entity recording, for each context and plugin package, the plugin's stored configuration
 * text and whether it is active.
 */
package io.obrelia.axonserver.enterprise.jpa;

import io.obrelia.axonserver.plugin.PluginPackage;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "admin_context_plugin_status")
public class AdminContextPluginStatus {
    /**
     * Key generated by the persistence provider, so a new instance holds zero until it is saved.
     */
    private @Id @GeneratedValue long id;
    private String context;
    /**
     * Foreign key to the plugin package row; several status rows can point to the same package.
     */
    @ManyToOne
    @JoinColumn(name = "plugin_package_id")
    private PluginPackage plugin;
    /**
     * Lob, so the configuration text is not bound by an ordinary column length.
     */
    @Lob
    private String configuration;
    private boolean active;

    /**
     * Leaves configuration null and active false until they are set.
     */
    public AdminContextPluginStatus(String context, PluginPackage plugin) {
        this.context = context;
        this.plugin = plugin;
    }

    public String getConfiguration() {
        return configuration;
    }

    /**
     * No-argument constructor that the JPA provider needs to instantiate rows.
     */
    public AdminContextPluginStatus() {

    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public boolean isActive() {
        return active;
    }

    public String getContext() {
        return context;
    }

    public PluginPackage getPlugin() {
        return plugin;
    }

    public void setPlugin(PluginPackage plugin) {
        this.plugin = plugin;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
