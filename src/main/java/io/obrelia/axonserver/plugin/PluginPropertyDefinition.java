package io.obrelia.axonserver.plugin;

/**
 * One configuration property as a plugin declares it in its {@link Configuration}.
 *
 * @param id           the key of the property's value
 * @param name         the name shown for it
 * @param defaultValue the value used when none is given, may be {@code null}
 */
public record PluginPropertyDefinition(String id, String name, Object defaultValue) {

}
