/*
 * Plain subclass of PluginKeyImpl that adds no state, built from a symbolic name and a version.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.configuration.common.jpa.PluginKeyImpl;

/**
 * A plugin's name and version, as the replication log entries name a plugin.
 */
public class SimplePluginKey extends PluginKeyImpl {

    public SimplePluginKey(String symbolicName, String version) {
        super(symbolicName, version);
    }
}
