package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.interceptor.PluginEnabledEvent;
import io.obrelia.axonserver.interceptor.PluginRemovedEvent;
import io.obrelia.axonserver.rest.PluginPropertyGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Manages the interaction with plugins for their configuration.
 *
 */
@Component
public class PluginConfigurationManager {

    private final OsgiController osgiController;

    /**
     * Constructor
     * @param osgiController Controller provides the configuration listeners for plugins.
     */
    public PluginConfigurationManager(OsgiController osgiController) {
        this.osgiController = osgiController;
    }

    private Map<String, Map<String, Object>> defaultConfiguration(PluginKey key) {
        List<PluginPropertyGroup> configuration = configuration(key);
        Map<String, Map<String, Object>> defaultConfiguration = new HashMap<>();
        configuration.forEach(g -> {
            Map<String, Object> map = new HashMap<>();
            g.getProperties().forEach(p -> {
                if (p.getDefaultValue() != null) {
                    map.put(p.getId(), p.getDefaultValue());
                }
            });
            defaultConfiguration.put(g.getId(), map);
        });
        return defaultConfiguration;
    }

    /**
     * Gets the validation errors for a plugin.
     * @param pluginKey Key of the plugin
     * @param version Version number of the plugin
     * @param configuration The configuration to be validated. May be {@code null}, in which case the default
     *                      configuration will be validated.
     * @return A map of configuration names and validation errors if configuration is not valid.
     */
    public Map<String, Iterable<ConfigurationError>> errors(PluginKey pluginKey,
                                                            String version,
                                                            Map<String, Map<String, Object>> configuration) {
        Set<ConfigurationListener> osgiServices = osgiController.getConfigurationListeners(pluginKey);
        Map<String, Map<String, Object>> c = configuration == null ? defaultConfiguration(pluginKey) : configuration;
        return validationErrors(osgiServices
                                        .stream()
                                        .collect(Collectors.toMap(listener -> listener.configuration().name(),
                                                                  listener -> listener
                                                                          .validate(version, c.get(listener
                                                                                                           .configuration()
                                                                                                           .name())))));
    }

    private static Map<String, Iterable<ConfigurationError>> validationErrors(
            Map<String, Validated<Map<String, Object>>> validationResults) {
        Map<String, Iterable<ConfigurationError>> errors = new HashMap<>();
        validationResults.forEach((conf, validationResult) -> validationResult
                .ifInvalid(configurationErrors -> errors.put(conf, configurationErrors)));
        return errors;
    }

    /**
     * Updates the configuration for a plugin. If configuration is {@code null} it will use the default values
     * of the plugin's configuration properties.
     *
     * @param pluginKey Key of the plugin
     * @param version Version number of the plugin
     * @param configuration The configuration for the plugin. May be {@code null}, in which case the default
     *                      configuration will be used.
     */
    public void updateConfiguration(PluginKey pluginKey, String version, Map<String, Map<String, Object>> configuration) {
        Set<ConfigurationListener> osgiServices = osgiController.getConfigurationListeners(pluginKey);
        Map<String, Map<String, Object>> c = configuration == null ? defaultConfiguration(pluginKey) : configuration;
        osgiServices
                .forEach(listener -> {
                    listener.updated(version, c.get(listener.configuration().name()));
                });
    }

    @EventListener
    @Order(0)
    public void on(PluginEnabledEvent pluginEnabledEvent) {
        if (pluginEnabledEvent.isEnabled()) {
            updateConfiguration(pluginEnabledEvent.getKey(), pluginEnabledEvent.getContext(),
                                pluginEnabledEvent.getProperties());
        }
    }

    /**
     * Retrieve the configuration description for a plugin.
     * @param pluginKey Plugin identifier
     * @return List of configuration groups and properties.
     */
    public List<PluginPropertyGroup> configuration(PluginKey pluginKey) {
        if (osgiController.getBundle(pluginKey) == null) {
            throw new MessagingPlatformException(ErrorCode.OTHER, "");
        }
        List<PluginPropertyGroup> groups = new ArrayList<>();
        osgiController.getConfigurationListeners(pluginKey)
                      .forEach(listener -> {
                          Configuration configuration = listener.configuration();
                          groups.add(new PluginPropertyGroup(configuration.name(),
                                                             configuration.name(),
                                                             configuration.properties()
                                                                          .stream()
                                                                          .map(PluginProperty::new)
                                                                          .collect(Collectors.toList())));
                      });
        return groups;
    }

    @EventListener
    @Order(0)
    public void on(PluginRemovedEvent pluginRemovedEvent) {
        PluginKey pluginKey = pluginRemovedEvent.getKey();
        osgiController.getConfigurationListeners(pluginKey)
                      .forEach(listener -> listener.removed(pluginRemovedEvent.getContext()));
    }
}
