/*
 * Holds one property's declaration and its current value for a context. The value stays null until
 * it is set from stored configuration.
 */
package io.obrelia.axonserver.plugin;

/**
 * A plugin's configuration property as the server shows it: its declaration and the value in force for a context.
 */
public class PluginProperty {

    private final String id;
    private final String name;
    private final Object defaultValue;
    /**
     * The only mutable field. applyConfiguration sets it, and mergeValues falls back to
     * defaultValue while it is null.
     */
    private Object value;

    public PluginProperty(PluginPropertyDefinition definition) {
        this.id = definition.id();
        this.name = definition.name();
        this.defaultValue = definition.defaultValue();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
