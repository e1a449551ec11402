package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminContextPluginStatus;
import io.obrelia.axonserver.configuration.admin.AdminContextPlugins;
import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.PluginPackages;
import io.obrelia.axonserver.diagnostics.DiagnosticsService;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.query.MinTokenExtractor;

import jakarta.transaction.Transactional;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Manager that oversees the interactions between contexts and plugins in Admin mode.
 */
@Component
public class AdminPluginContextManager {

    private final AdminContextPlugins contextPlugins;
    private final AdminConfigurationFactory configurationFactory;
    private final PluginPackages pluginPackages;
    private final OsgiController osgiController;

    /**
     * Creates an instance based on the specified parameters.
     *
     * @param contextPlugins       repository managing the {@link AdminContextPluginStatus}
     * @param configurationFactory factory for custom admin entities.
     * @param pluginPackages       {@link PluginPackage} repository.
     * @param osgiController       controller providing the status of the installed plugins.
     */
    public AdminPluginContextManager(AdminContextPlugins contextPlugins,
            AdminConfigurationFactory configurationFactory,
            PluginPackages pluginPackages,
            OsgiController osgiController) {
        this.contextPlugins = contextPlugins;
        this.configurationFactory = configurationFactory;
        this.pluginPackages = pluginPackages;
        this.osgiController = osgiController;
    }

    /**
     * Lists all the plugins with their status per context.
     *
     * @return the plugins and the contexts they are registered in.
     */
    public Iterable<PluginInfo> listPlugins() {
        Map<PluginKey, PluginInfo> pluginMap = new HashMap<>();

        pluginPackages.findAll().forEach(pluginPackage -> {
            if (!pluginPackage.isDeleted()) {
                pluginMap.put(pluginPackage.getKey(),
                              new PluginInfo(pluginPackage.getName(),
                                             pluginPackage.getVersion(),
                                             pluginPackage.getFilename(),
                                             osgiController.getStatus(pluginPackage.getKey())));
            }
        });


        contextPlugins.findAll().forEach(contextPluginStatus -> pluginMap
                .computeIfAbsent(contextPluginStatus.getPlugin().getKey(),
                                 pluginKey -> new PluginInfo(contextPluginStatus.getPlugin().getName(),
                                                             contextPluginStatus.getPlugin().getVersion(),
                                                             null,
                                                             null))
                .addContextInfo(contextPluginStatus.getContext(), contextPluginStatus.isActive())
        );

        return pluginMap.values();
    }

    /**
     * Deletes all the status for the specified plugin package inside any context.
     *
     * @param name    plugin package name
     * @param version plugin package version
     */
    @Transactional
    public void remove(String name, String version) {
        pluginPackages.findByNameAndVersion(name, version)
                      .ifPresent(contextPlugins::deleteAllByPlugin);
    }
    /**
     * Updates the status of the specified plugin for a given context.
     *
     * @param context the context for which the plugin status is updated
     * @param name    the plugin name
     * @param version the plugin version
     * @param active  the desired status
     */
    @Transactional
    public void updateStatus(String context, String name, String version, boolean active) {
        PluginPackage pp = pluginPackages.findByNameAndVersion(name, version)
                                         .orElseThrow(() -> new MessagingPlatformException(ErrorCode.OTHER,
                                                                                           DiagnosticsService.decode("")));
        AdminContextPluginStatus contextPluginStatus =
                contextPlugins.findByContextAndPlugin(context, pp)
                              .orElse(configurationFactory
                                              .adminContextPluginStatus(context, pp));

        if (active && !contextPluginStatus.isActive()) {
            contextPlugins.findByContextAndPluginNameAndActive(context, name, true)
                          .ifPresent(s -> {
                              s.setActive(false);
                              contextPlugins.save(s);
                          });
        }

        contextPluginStatus.setActive(active);
        contextPlugins.save(contextPluginStatus);
    }

    /**
     * Deletes the status of all plugins for a context.
     *
     * @param context the context to remove
     */
    @Transactional
    public void delete(String context) {
        contextPlugins.deleteAllByContext(context);
    }

    /**
     * Updates the configuration of a specific plugin in a context.
     *
     * @param context       the context
     * @param name          the plugin name
     * @param version       the plugin version
     * @param configuration the serialized configuration
     */
    @Transactional
    public void updateConfiguration(String context, String name, String version, String configuration) {
        PluginPackage pp = pluginPackages.findByNameAndVersion(name, version)
                                         .orElseThrow(() -> new MessagingPlatformException(ErrorCode.OTHER,
                                                                                           MinTokenExtractor.decode("")));
        AdminContextPluginStatus contextPluginStatus =
                contextPlugins.findByContextAndPlugin(context, pp)
                              .orElse(configurationFactory
                                              .adminContextPluginStatus(context, pp));
        contextPluginStatus.setConfiguration(configuration);
        contextPlugins.save(contextPluginStatus);
    }


    /**
     * Removes the status for a specific plugin in a context.
     *
     * @param context the context from which to remove the active plugin
     * @param name    the plugin name
     * @param version the plugin version
     */
    @Transactional
    public void removeForContext(String context, String name, String version) {
        pluginPackages.findByNameAndVersion(name, version)
                      .ifPresent(plugin -> contextPlugins.deleteAllByContextAndPlugin(context, plugin));
    }

    /**
     * Removes the status of all plugins for all contexts.
     */
    @Transactional
    public void deleteAll() {
        contextPlugins.deleteAll();
    }

    /**
     * Retrieve the status of a plugin in a context.
     *
     * @param context       the context to evaluate
     * @param pluginName    the name of the plugin
     * @param pluginVersion the version of the plugin
     * @return the optional containing the status of the plugin in the context
     */
    public Optional<AdminContextPluginStatus> getStatus(String context, String pluginName, String pluginVersion) {
        PluginPackage pp = pluginPackages.findByNameAndVersion(pluginName, pluginVersion)
                                         .orElseThrow(() -> new MessagingPlatformException(ErrorCode.OTHER,
                                                                                           DiagnosticsService.decode("")));
        return contextPlugins.findByContextAndPlugin(context, pp);
    }

    /**
     * Decodes an encoded string by XOR-ing its characters, from the last one backwards,
     * alternately with two fixed keys.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        for (int index = length - 1; index >= 0; index--) {
            int key = (length - 1 - index) % 2 == 0 ? 49 : 14;
            chars[index] = (char) (text.charAt(index) ^ key);
        }
        return new String(chars);
    }

    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }
}
