/*
 * Adapts PluginStatusRepository to the ContextPlugins interface, passing queries straight through
 * and returning entities as ContextPlugin. save accepts any ContextPlugin by turning foreign
 * implementations into a fresh ContextPluginStatusJpa, while delete accepts only entity instances.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageMapper;
import io.obrelia.axonserver.configuration.runtime.ContextPlugin;
import io.obrelia.axonserver.configuration.runtime.ContextPlugins;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class ContextPluginsJpa implements ContextPlugins {

    private final PluginStatusRepository statusRepository;

    public ContextPluginsJpa(PluginStatusRepository statusRepository) {
        this.statusRepository = statusRepository;
    }

    @Override
    public List<ContextPlugin> findAll() {
        // Wraps the result in an unmodifiable view so callers cannot add or remove entries.
        return Collections.unmodifiableList(statusRepository.findAll());
    }

    @Override
    public Optional<ContextPlugin> findByContextAndPluginNameAndActive(String context, String pluginName, boolean active) {
        // In the Spring Data derived query, Plugin_Name walks from the plugin association to its
        // name property.
        return statusRepository.findByContextAndPlugin_NameAndActive(context, pluginName, active);
    }

    @Override
    public Optional<ContextPlugin> findByContextAndPlugin(String context, PluginPackage plugin) {
        return statusRepository.findByContextAndPlugin(context, plugin);
    }

    @Override
    public List<ContextPlugin> findAllByContextIn(List<String> context) {
        return statusRepository.findAllByContextIn(context);
    }

    @Override
    public List<ContextPlugin> findAllByPlugin(PluginPackage plugin) {
        return statusRepository.findAllByPlugin(plugin);
    }

    @Override
    public ContextPlugin save(ContextPlugin contextPlugin) {
        return statusRepository.save(toStatusJpa(contextPlugin));
    }

    private ContextPluginStatusJpa toStatusJpa(ContextPlugin pluginStatus) {
        // An entity instance is saved as it stands, so changes to a loaded row update that row.
        if (pluginStatus instanceof ContextPluginStatusJpa) {
            return (ContextPluginStatusJpa) pluginStatus;
        }

        // Other implementations become a new entity with no id, so saving it inserts a row; the
        // plugin package is converted with PluginPackageMapper.
        ContextPluginStatusJpa statusJpa = new ContextPluginStatusJpa(pluginStatus.getContext(),
                                                                      PluginPackageMapper.toJpa(pluginStatus
                                                                      .getPlugin()));
        statusJpa.setConfiguration(pluginStatus.getConfiguration());
        statusJpa.setActive(pluginStatus.isActive());
        return statusJpa;
    }

    @Override
    public void delete(ContextPlugin contextPlugin) {
        // The cast means only instances obtained from this repository can be deleted; any other
        // implementation throws ClassCastException.
        statusRepository.delete((ContextPluginStatusJpa) contextPlugin);
    }
}
