/*
 * Spring Data derives each query from its method name over context plugin status rows.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.runtime.ContextPlugin;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The repository wrapper for {@link ContextPluginStatusJpa} data. The callers use {@link ContextPluginsJpa} instead.
 */
interface PluginStatusRepository extends JpaRepository<ContextPluginStatusJpa, Long> {

    Optional<ContextPlugin> findByContextAndPlugin(String context, PluginPackage plugin);

    /**
     * Plugin_Name follows the plugin association to its name property, and the active flag must
     * match exactly.
     */
    Optional<ContextPlugin> findByContextAndPlugin_NameAndActive(String context, String pluginName, boolean active);

    /**
     * Returns the rows whose context is any of the given names.
     */
    List<ContextPlugin> findAllByContextIn(List<String> contexts);

    List<ContextPlugin> findAllByPlugin(PluginPackage plugin);
}
