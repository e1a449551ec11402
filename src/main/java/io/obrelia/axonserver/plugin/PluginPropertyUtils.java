/*
 * Static helpers that fill properties with stored values, and that build a complete configuration
 * to store from the values in force, the defaults and new input.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.rest.PluginPropertyGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins a plugin's configuration properties with the values stored for a context.
 */
public class PluginPropertyUtils {

    private PluginPropertyUtils() {
    }

    /**
     * Sets, on each property, its value from the stored configuration.
     *
     * @param groups        the plugin's configuration groups
     * @param configuration the stored configuration, serialized, may be {@code null}
     * @param serializer    reads the stored configuration
     */
    public static void applyConfiguration(List<PluginPropertyGroup> groups, String configuration,
                                          PluginConfigurationSerializer serializer) {
        Map<String, Map<String, Object>> values = serializer.deserialize(configuration);
        // When nothing is stored, every property keeps its previous value.
        if (values == null) {
            return;
        }
        groups.forEach(group -> {
            Map<String, Object> groupValues = values.get(group.getId());
            if (groupValues != null) {
                // Only declared properties take values: stored keys with no matching property are
                // ignored, and a key stored with null sets the value to null.
                group.getProperties().stream()
                     .filter(property -> groupValues.containsKey(property.getId()))
                     .forEach(property -> property.setValue(groupValues.get(property.getId())));
            }
        });
    }

    /**
     * @param values new values per group, may leave properties out
     * @param groups the plugin's configuration groups, with the values in force
     * @return the values in force (or the defaults), overwritten by the new values
     */
    public static Map<String, Map<String, Object>> mergeValues(Map<String, Map<String, Object>> values,
                                                               List<PluginPropertyGroup> groups) {
        Map<String, Map<String, Object>> merged = new HashMap<>();
        groups.forEach(group -> {
            Map<String, Object> groupValues = new HashMap<>();
            group.getProperties().forEach(property -> {
                // Uses the value in force, else the default; properties with neither are left out.
                Object value = property.getValue() != null ? property.getValue() : property.getDefaultValue();
                if (value != null) {
                    groupValues.put(property.getId(), value);
                }
            });
            if (values != null && values.get(group.getId()) != null) {
                // New values overwrite per key and may add keys that no property declares, while
                // groups missing from groups are dropped. For example, a=5 and b with default 3,
                // given new {b:7, d:1}, gives {a:5, b:7, d:1}.
                groupValues.putAll(values.get(group.getId()));
            }
            // Every group gets an entry, which is empty when nothing applies.
            merged.put(group.getId(), groupValues);
        });
        return merged;
    }
}
