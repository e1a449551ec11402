/*
 * Exposes plugin-per-context status records as AdminContextPluginStatus values and passes every
 * operation straight to the package-private AdminContextPluginStatusRepository. Lookups return the
 * repository results typed as the interface, so callers never handle the entity class directly.
 * Deletes by context, by plugin or by both remove every matching row.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminContextPluginStatus;
import io.obrelia.axonserver.configuration.admin.AdminContextPlugins;
import io.obrelia.axonserver.configuration.common.PluginPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * The JPA POJO implementation of the {@link AdminContextPlugins} interface
 */
@Component
public class AdminContextPluginsJpa implements AdminContextPlugins {

    private final AdminContextPluginStatusRepository statusRepository;

    public AdminContextPluginsJpa(AdminContextPluginStatusRepository repository) {
        this.statusRepository = repository;
    }

    @Override
    public void deleteAllByContext(String context) {
        statusRepository.deleteAllByContext(context);
    }

    @Override
    public void deleteAllByContextAndPlugin(String context, PluginPackage plugin) {
        statusRepository.deleteAllByContextAndPlugin(context, plugin);
    }

    @Override
    public Optional<AdminContextPluginStatus> findByContextAndPluginNameAndActive(String context, String pluginName,
                                                                                  boolean active) {
        // The underscore in the repository method name makes Spring Data follow the plugin
        // association and compare its name property, so the plugin is matched by name rather than
        // by entity.
        return statusRepository.findByContextAndPlugin_NameAndActive(context, pluginName, active);
    }

    @Override
    public AdminContextPluginStatus save(AdminContextPluginStatus dataToSave) {
        // The cast means only AdminContextPluginStatusJpa instances can be saved; any other
        // implementation throws ClassCastException here.
        return statusRepository.save((AdminContextPluginStatusJpa) dataToSave);
    }

    @Override
    public List<AdminContextPluginStatus> findAll() {
        // Copying is needed because a List of the entity type is not a List of the interface type
        // in Java generics; the result is a new mutable list.
        return new ArrayList<>(statusRepository.findAll());
    }

    @Override
    public Optional<AdminContextPluginStatus> findByContextAndPlugin(String context, PluginPackage plugin) {
        return statusRepository.findByContextAndPlugin(context, plugin);
    }

    @Override
    public void deleteAll() {
        statusRepository.deleteAll();
    }

    @Override
    public void deleteAllByPlugin(PluginPackage plugin) {
        statusRepository.deleteAllByPlugin(plugin);
    }
}
