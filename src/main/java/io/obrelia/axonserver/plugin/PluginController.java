/*
 * Declares the plugin operations callers use, each addressing a plugin by its PluginKey. They
 * cover listing packages and a context's configuration properties, uploading a jar (which returns
 * its key), uninstalling, activating or pausing per context, removing a context registration, and
 * setting values per configuration group.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.rest.PluginPropertyGroup;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Operations on the plugins of the cluster: upload, list, activate or pause per context, configure and uninstall.
 */
public interface PluginController {

    Iterable<PluginInfo> listPlugins();

    List<PluginPropertyGroup> listProperties(PluginKey pluginKey, String context);

    PluginKey addPlugin(String filename, InputStream inputStream);

    void uninstallPlugin(PluginKey pluginKey);

    void updatePluginStatus(PluginKey pluginKey, String context, boolean active);

    void unregisterPluginForContext(PluginKey pluginKey, String context);

    void updateConfiguration(PluginKey pluginKey, String context, Map<String, Map<String, Object>> values);
}
