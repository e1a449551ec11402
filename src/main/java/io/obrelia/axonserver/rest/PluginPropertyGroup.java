/*
 * Holds a plugin configuration group's id, name and property list in final fields, read through
 * getters.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.plugin.PluginProperty;

import java.util.List;

/**
 * A plugin's configuration group as the REST interface lists it: its id, its name and its properties.
 */
public class PluginPropertyGroup {

    private final String id;
    private final String name;
    private final List<PluginProperty> properties;

    public PluginPropertyGroup(String id, String name, List<PluginProperty> properties) {
        this.id = id;
        this.name = name;
        // The list is kept as given, not copied, so the caller's later changes show through
        // getProperties.
        this.properties = properties;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PluginProperty> getProperties() {
        return properties;
    }
}
