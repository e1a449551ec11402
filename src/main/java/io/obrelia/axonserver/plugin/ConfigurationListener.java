package io.obrelia.axonserver.plugin;

import java.util.Map;

/**
 * Service that a plugin bundle registers in the OSGi registry to receive its configuration per context. The server
 * lists these per bundle (through the {@link OsgiController}), shows their {@link Configuration}, validates new
 * values with them and hands them the values in force.
 */
public interface ConfigurationListener {

    /**
     * @return the name and the properties of the configuration this listener takes
     */
    Configuration configuration();

    /**
     * Checks the values for a context before they are stored.
     *
     * @param context       the context the values are for
     * @param configuration the values, by property id
     * @return the values, or the errors found in them
     */
    Validated<Map<String, Object>> validate(String context, Map<String, Object> configuration);

    /**
     * Called when the plugin is active for a context, with the values in force there.
     *
     * @param context       the context
     * @param configuration the values, by property id
     */
    void updated(String context, Map<String, ?> configuration);

    /**
     * Called when the plugin is no longer active for a context.
     *
     * @param context the context
     */
    void removed(String context);
}
