/*
 * Keeps the per-context plugin registrations (ContextPlugin) in step with the stored plugin
 * packages, and announces every change as a Spring application event. Calls that name a plugin by
 * name and version first resolve its PluginPackage, failing when none is stored. They then load
 * the context's registration, or create a new one through the factory. Every save goes through
 * update, which publishes PluginEnabledEvent, and every delete goes through remove, which
 * publishes PluginRemovedEvent. listPlugins merges packages and registrations into one PluginInfo
 * per plugin key, with this node's OSGi bundle status attached.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.PluginPackages;
import io.obrelia.axonserver.configuration.runtime.ContextPlugin;
import io.obrelia.axonserver.configuration.runtime.ContextPlugins;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.interceptor.PluginEnabledEvent;
import io.obrelia.axonserver.interceptor.PluginRemovedEvent;

import jakarta.transaction.Transactional;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Keeps, on this node, the status and the configuration of the plugins per context, as the replication log hands them
 * on, and tells the plugins through {@link PluginEnabledEvent} and {@link PluginRemovedEvent}.
 */
@Component
public class PluginContextManager {

    /**
     * One record per context and plugin version, holding whether that version is active there and
     * its configuration in serialized form.
     */
    private final ContextPlugins contextPlugins;
    private final PluginPackages pluginPackages;
    private final RuntimeConfigurationFactory configurationFactory;
    /**
     * Converts between the nested group-to-property map and the string stored on a registration.
     */
    private final PluginConfigurationSerializer configurationSerializer;
    private final OsgiController osgiController;
    private final ApplicationEventPublisher eventPublisher;

    public PluginContextManager(ContextPlugins contextPlugins,
                                PluginPackages pluginPackages,
                                RuntimeConfigurationFactory configurationFactory,
                                PluginConfigurationSerializer configurationSerializer,
                                OsgiController osgiController,
                                ApplicationEventPublisher eventPublisher) {
        this.contextPlugins = contextPlugins;
        this.pluginPackages = pluginPackages;
        this.configurationFactory = configurationFactory;
        this.configurationSerializer = configurationSerializer;
        this.osgiController = osgiController;
        this.eventPublisher = eventPublisher;
    }

    /**
     * @return the plugin packages of this node, with their bundle status and the contexts they are registered in
     */
    public Iterable<PluginInfo> listPlugins() {
        // Keyed by plugin key, so each package yields one PluginInfo however many contexts it is
        // registered in.
        Map<PluginKey, PluginInfo> plugins = new HashMap<>();
        pluginPackages.findAll().stream()
                      .filter(pluginPackage -> !pluginPackage.isDeleted())
                      .forEach(pluginPackage -> plugins.put(pluginPackage.getKey(), pluginInfo(pluginPackage)));
        // A registration whose package is marked deleted, and so was skipped above, still gets an
        // entry built from that package. For example, a deleted package that is still active in
        // context "default" is listed with that one context.
        contextPlugins.findAll()
                      .forEach(contextPlugin -> plugins.computeIfAbsent(contextPlugin.getPluginKey(),
                                                                        key -> pluginInfo(contextPlugin.getPlugin()))
                                                       .addContextInfo(contextPlugin.getContext(),
                                                                       contextPlugin.isActive()));
        return plugins.values();
    }

    /**
     * The status comes from the OSGi controller for the package's key, so it shows this node's
     * bundle rather than the stored record.
     */
    private PluginInfo pluginInfo(PluginPackage pluginPackage) {
        return new PluginInfo(pluginPackage.getName(), pluginPackage.getVersion(), pluginPackage.getFilename(),
                              osgiController.getStatus(pluginPackage.getKey()));
    }

    /**
     * Fails with ErrorCode.OTHER when no package with this name and version is stored.
     */
    private PluginPackage pluginPackage(String name, String version) {
        return pluginPackages.findByNameAndVersion(name, version)
                             .orElseThrow(() -> new MessagingPlatformException(ErrorCode.OTHER,
                                                                               "Plugin not found: " + name + "/"
                                                                                       + version));
    }

    /**
     * Falls back to a fresh registration from the factory. A status or configuration call for a
     * context where the plugin was never registered therefore creates the registration when update
     * saves it.
     */
    private ContextPlugin contextPlugin(String context, PluginPackage pluginPackage) {
        return contextPlugins.findByContextAndPlugin(context, pluginPackage)
                             .orElseGet(() -> configurationFactory.contextPlugin(context, pluginPackage));
    }

    /**
     * Activates or pauses a plugin for a context. Activating one version pauses the version that was active there.
     *
     * @param context the context
     * @param name    the plugin name
     * @param version the plugin version
     * @param active  {@code true} to activate, {@code false} to pause
     */
    @Transactional
    public void updateStatus(String context, String name, String version, boolean active) {
        ContextPlugin contextPlugin = contextPlugin(context, pluginPackage(name, version));
        // This runs only when switching from paused to active. The version currently active under
        // the same name in this context (e.g. 1.0 when 2.0 is activated) is paused and saved
        // first, so at most one version per name is active in a context, and listeners see the
        // pause before the activation. Reactivating an active version, or pausing, leaves other
        // versions untouched.
        if (active && !contextPlugin.isActive()) {
            contextPlugins.findByContextAndPluginNameAndActive(context, name, true)
                          .ifPresent(other -> {
                              other.setActive(false);
                              update(other);
                          });
        }
        // Saved even when the flag is unchanged, so every call publishes an event.
        contextPlugin.setActive(active);
        update(contextPlugin);
    }

    /**
     * Stores the configuration of a plugin for a context and, where the plugin is active, hands it to the plugin.
     *
     * @param context       the context
     * @param name          the plugin name
     * @param version       the plugin version
     * @param configuration the values per configuration group
     */
    @Transactional
    public void updateConfiguration(String context, String name, String version,
                                    Map<String, Map<String, Object>> configuration) {
        ContextPlugin contextPlugin = contextPlugin(context, pluginPackage(name, version));
        // The whole stored configuration is replaced by the given map; groups or properties left
        // out of it are not kept from earlier values.
        contextPlugin.setConfiguration(configurationSerializer.serialize(configuration));
        update(contextPlugin);
    }

    /**
     * Stores a plugin's status for a context and tells the plugin.
     *
     * @param contextPlugin the status
     */
    @Transactional
    public void update(ContextPlugin contextPlugin) {
        // The event is built from the instance that save returns, with the stored string
        // deserialized. It is published for paused registrations too, and carries the active flag
        // so listeners can tell the two cases apart.
        ContextPlugin saved = contextPlugins.save(contextPlugin);
        eventPublisher.publishEvent(new PluginEnabledEvent(saved.getContext(),
                                                           saved.getPluginKey(),
                                                           configurationSerializer.deserialize(saved.getConfiguration()),
                                                           saved.isActive()));
    }

    /**
     * Removes a plugin from a context.
     *
     * @param pluginKey the plugin's name and version
     * @param context   the context
     */
    @Transactional
    public void removeForContext(PluginKey pluginKey, String context) {
        // Does nothing when either the package or its registration in this context is not found.
        pluginPackages.findByNameAndVersion(pluginKey.getSymbolicName(), pluginKey.getVersion())
                      .flatMap(pluginPackage -> contextPlugins.findByContextAndPlugin(context, pluginPackage))
                      .ifPresent(this::remove);
    }

    /**
     * Removes all plugins from the contexts.
     *
     * @param contexts the contexts
     */
    @Transactional
    public void uninstallForContexts(List<String> contexts) {
        // Deletes each registration in any of the listed contexts one by one, publishing one
        // removal event for each.
        contextPlugins.findAllByContextIn(contexts).forEach(this::remove);
    }

    private void remove(ContextPlugin contextPlugin) {
        // The removal event is published after the delete, with the context and key taken from the
        // same entity object.
        contextPlugins.delete(contextPlugin);
        eventPublisher.publishEvent(new PluginRemovedEvent(contextPlugin.getContext(), contextPlugin.getPluginKey()));
    }

    /**
     * @param contexts the contexts
     * @return the statuses of the plugins in the contexts
     */
    public List<ContextPlugin> findAllByContextIn(List<String> contexts) {
        return contextPlugins.findAllByContextIn(contexts);
    }

    /**
     * @param pluginKey the plugin's name and version
     * @return the statuses of the plugin in all contexts
     */
    public List<ContextPlugin> findAll(PluginKey pluginKey) {
        // An unknown name and version gives an empty list rather than an error, unlike the status
        // and configuration calls.
        return pluginPackages.findByNameAndVersion(pluginKey.getSymbolicName(), pluginKey.getVersion())
                             .map(contextPlugins::findAllByPlugin)
                             .orElse(List.of());
    }
}
