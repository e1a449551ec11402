/*
 * Describes a plugin package by name, version, filename and key, with a settable deleted flag and
 * filename.
 */
package io.obrelia.axonserver.configuration.common;

public interface PluginPackage {
    String getName();
    String getVersion();
    String getFilename();

    PluginKey getKey();

    boolean isDeleted();
    void setDeleted(Boolean deleted);

    void setFilename(String fileName);
}
