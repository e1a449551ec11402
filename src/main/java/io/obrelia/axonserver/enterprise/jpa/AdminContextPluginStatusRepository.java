/*
 * Spring Data repository for plugin status rows; each query is derived from its method name.
 */
package io.obrelia.axonserver.enterprise.jpa;

import io.obrelia.axonserver.plugin.PluginPackage;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AdminContextPluginStatusRepository extends JpaRepository<AdminContextPluginStatus, Long> {

    void deleteAllByContextAndPlugin(String context, PluginPackage plugin);

    void deleteAllByPlugin(PluginPackage plugin);

    Optional<AdminContextPluginStatus> findByContextAndPlugin(String context, PluginPackage plugin);

    /**
     * Plugin_Name navigates into the plugin association and matches its name property, together
     * with exact matches on context and the active flag.
     */
    Optional<AdminContextPluginStatus> findByContextAndPlugin_NameAndActive(String context,
                                                       String pluginName,
                                                       boolean active);

    void deleteAllByContext(String context);
}
