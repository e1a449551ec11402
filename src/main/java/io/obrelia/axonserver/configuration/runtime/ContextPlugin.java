/*
 * Links a plugin package to a context, with an active flag and a configuration string that can
 * both be changed.
 */
package io.obrelia.axonserver.configuration.runtime;

import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.configuration.common.PluginPackage;

public interface ContextPlugin {

    String getContext();

    PluginPackage getPlugin();

    boolean isActive();

    void setActive(boolean active);

    String getConfiguration();

    void setConfiguration(String configuration);

    /**
     * Reads the key through the plugin package, so a null getPlugin result makes this throw
     * NullPointerException.
     */
    default PluginKey getPluginKey() {
        return getPlugin().getKey();
    }
}
