/*
 * Spring Data derives findByNameAndVersion as an exact match on both columns. It gives an empty
 * Optional when no row matches and throws when more than one row does.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.PluginPackage;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The repository wrapper for {@link PluginPackageJpa} data. The callers use {@link PluginPackagesJpa} instead.
 */
interface PluginPackageRepository extends JpaRepository<PluginPackageJpa, Long> {

    Optional<PluginPackage> findByNameAndVersion(String name, String version);
}
