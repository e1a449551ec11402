package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminContextPluginStatus;
import io.obrelia.axonserver.configuration.common.PluginPackage;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The repository wrapper for {@link AdminContextPluginStatusJpa} data. The callers must use POJOs provided by the
 * {@link AdminContextPluginsJpa} instead of this class
 */
interface AdminContextPluginStatusRepository extends JpaRepository<AdminContextPluginStatusJpa, Long> {

    void deleteAllByPlugin(PluginPackage plugin);

    /**
     * Entities are returned under the interface type they implement.
     */
    Optional<AdminContextPluginStatus> findByContextAndPlugin(String context, PluginPackage plugin);

    void deleteAllByContextAndPlugin(String context, PluginPackage plugin);

    void deleteAllByContext(String context);

    /**
     * The underscore makes Spring Data match on the plugin's name property instead of a field
     * called pluginName.
     */
    Optional<AdminContextPluginStatus> findByContextAndPlugin_NameAndActive(String context, String pluginName,
                                                                            boolean active);

}
