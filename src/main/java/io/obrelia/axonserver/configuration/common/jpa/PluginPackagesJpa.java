/*
 * Stores, finds and removes plugin packages through PluginPackageRepository, and identifies a
 * package by its name and version. Before saving, the argument is turned into a PluginPackageJpa,
 * reusing the stored entity for that name and version when one exists. This way the repository
 * always receives its own entity type.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.PluginPackages;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class PluginPackagesJpa implements PluginPackages {

    private final PluginPackageRepository pluginPackageRepository;

    public PluginPackagesJpa(PluginPackageRepository pluginPackageRepository) {
        this.pluginPackageRepository = pluginPackageRepository;
    }

    @Override
    public Optional<PluginPackage> findByNameAndVersion(String name, String version) {
        return pluginPackageRepository.findByNameAndVersion(name, version);
    }

    @Override
    public List<PluginPackage> findAll() {
        // Wraps the repository's list in a read-only view instead of copying it.
        return Collections.unmodifiableList(pluginPackageRepository.findAll());
    }

    @Override
    public PluginPackage save(PluginPackage pluginPackage) {
        return pluginPackageRepository.save(toJpa(pluginPackage));
    }

    @Override
    public void delete(PluginPackage pluginPackage) {
        // Deletes the stored entity that matches the argument's name and version, not the argument
        // itself. When nothing matches, nothing happens.
        pluginPackageRepository.findByNameAndVersion(pluginPackage.getName(), pluginPackage.getVersion())
                .ifPresent(pp -> pluginPackageRepository.delete((PluginPackageJpa) pp));
    }

    private PluginPackageJpa toJpa(PluginPackage pp) {
        if (pp instanceof PluginPackageJpa) {
            return (PluginPackageJpa) pp;
        }

        // Loading the existing entity first means a non-JPA package with a known name and version
        // updates that entity instead of creating a second one. When no match exists, a new entity
        // is used.
        PluginPackageJpa result = pluginPackageRepository.findByNameAndVersion(pp.getName(), pp.getVersion())
                                                         .map(PluginPackageJpa.class::cast)
                                                         .orElseGet(PluginPackageJpa::new);
        result.setFilename(pp.getFilename());
        result.setDeleted(pp.isDeleted());
        result.setName(pp.getName());
        result.setVersion(pp.getVersion());

        return result;
    }
}
