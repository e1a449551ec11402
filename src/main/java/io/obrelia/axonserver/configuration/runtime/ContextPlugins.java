/*
 * Stores per-context plugin links. One can be found by context and package, or by context, plugin
 * name and active flag. They can be listed for several contexts, for one package or all, and saved
 * or deleted.
 */
package io.obrelia.axonserver.configuration.runtime;

import io.obrelia.axonserver.configuration.common.PluginPackage;

import java.util.List;
import java.util.Optional;

public interface ContextPlugins {

    Optional<ContextPlugin> findByContextAndPlugin(String context, PluginPackage plugin);

    Optional<ContextPlugin> findByContextAndPluginNameAndActive(String context, String name, boolean active);

    List<ContextPlugin> findAllByContextIn(List<String> contexts);

    List<ContextPlugin> findAllByPlugin(PluginPackage plugin);

    ContextPlugin save(ContextPlugin plugin);

    List<ContextPlugin> findAll();

    void delete(ContextPlugin plugin);
}
