/*
 * Stores plugin packages, with lookup of one by symbolic name and version, listing of all, saving,
 * and deleting.
 */
package io.obrelia.axonserver.configuration.common;

import java.util.List;
import java.util.Optional;

public interface PluginPackages {

    Optional<PluginPackage> findByNameAndVersion(String symbolicName, String version);

    List<PluginPackage> findAll();

    PluginPackage save(PluginPackage plugin);

    void delete(PluginPackage plugin);
}
