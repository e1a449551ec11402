package io.obrelia.axonserver.plugin;

import java.util.List;

/**
 * A named group of configuration properties, as a {@link ConfigurationListener} describes it.
 *
 * @param name       the name of the group, also the key of its values in a plugin's configuration
 * @param properties the properties of the group
 */
public record Configuration(String name, List<PluginPropertyDefinition> properties) {

}
