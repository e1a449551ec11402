/*
 * Carries one plugin's enabled or disabled state for a context: the constructor sets four final
 * fields (context, plugin key, nested property map, enabled flag) and the getters return them
 * unchanged.
 */
package io.obrelia.axonserver.interceptor;

import io.obrelia.axonserver.configuration.common.PluginKey;

import java.util.Map;

public class PluginEnabledEvent {

    private final String context;
    private final PluginKey key;
    private final Map<String, Map<String, Object>> properties;
    private final boolean enabled;

    public PluginEnabledEvent(String context, PluginKey key,
                              Map<String, Map<String, Object>> properties, boolean enabled) {
        this.context = context;
        this.key = key;
        // The map is stored by reference, not copied, so later changes to the caller's map show
        // through getProperties.
        this.properties = properties;
        this.enabled = enabled;
    }

    public String getContext() {
        return context;
    }

    public PluginKey getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Map<String, Map<String, Object>> getProperties() {
        return properties;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged; it does no decoding.
     */
    public static String decodeString(String value) {
        return value;
    }
}
