/*
 * Gives plugins the server's information as a map of string keys to string values.
 */
package io.obrelia.axonserver.plugin;

import java.util.Map;

/**
 * Information about the server that plugins can ask for, such as its edition and version.
 */
public interface AxonServerInformationProvider {

    Map<String, String> properties();
}
