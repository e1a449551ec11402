/*
 * Repository contract for the per-context plugin states. They can be deleted by context, by plugin
 * or by both, and single lookups return Optional.
 */
package io.obrelia.axonserver.configuration.admin;

import io.obrelia.axonserver.configuration.common.PluginPackage;
import java.util.List;
import java.util.Optional;

/**
 * Admin configuration of context plugins.
 */
public interface AdminContextPlugins {

    void deleteAllByContext(String context);

    void deleteAllByContextAndPlugin(String context, PluginPackage plugin);

    /**
     * Matches on the plugin's name and the active flag, so a caller can find an entry without
     * holding the PluginPackage object.
     */
    Optional<AdminContextPluginStatus> findByContextAndPluginNameAndActive(String context, String pluginName, boolean active);

    AdminContextPluginStatus save(AdminContextPluginStatus dataToSave);

    List<AdminContextPluginStatus> findAll();

    Optional<AdminContextPluginStatus> findByContextAndPlugin(String context, PluginPackage plugin);

    void deleteAll();

    void deleteAllByPlugin(PluginPackage plugin);
}
