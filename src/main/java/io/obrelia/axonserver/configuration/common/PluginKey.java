/*
 * Identifies a plugin by symbolic name and version, and is Serializable.
 */
package io.obrelia.axonserver.configuration.common;

import java.io.Serializable;

public interface PluginKey extends Serializable {

    String getSymbolicName();
    String getVersion();

}
