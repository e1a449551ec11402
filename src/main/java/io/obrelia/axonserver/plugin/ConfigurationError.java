package io.obrelia.axonserver.plugin;

/**
 * A fault that a {@link ConfigurationListener} found in a configuration value.
 *
 * @param field   the id of the property
 * @param message what is wrong with its value
 */
public record ConfigurationError(String field, String message) {

}
