/*
 * An immutable key that pairs a plugin's symbolic name with its version and uses value equality,
 * so it can serve as a map or set key.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.PluginKey;

import java.util.Objects;

public class PluginKeyImpl implements PluginKey {

    private final String symbolicName;
    private final String version;

    public PluginKeyImpl(String symbolicName, String version) {

        this.symbolicName = symbolicName;
        this.version = version;
    }
    @Override
    public String toString() {
        // For symbolic name "audit" and version "2.1" this gives "audit/2.1".
        return symbolicName + "/" + version;
    }

    @Override
    public String getSymbolicName() {
        return symbolicName;
    }

    @Override
    public String getVersion() {
        return version;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact same class is required, so a different PluginKey implementation with equal
        // fields is never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;
        PluginKeyImpl that = (PluginKeyImpl) o;
        return symbolicName.equals(that.symbolicName) && version.equals(that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(symbolicName, version);
    }
}
