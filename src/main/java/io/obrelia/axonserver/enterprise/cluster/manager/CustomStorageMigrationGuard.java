/*
 * Refuses to start a DCB context whose configured primary storage location differs from the
 * default location while its data has not been fully moved. For the node's role it builds at most
 * one events check and one snapshots check, each only when that role's first tier is primary and
 * force-start is off. Checks whose two paths resolve to the same directory are dropped. Any custom
 * location still holding an expected entry raises an unmigrated error. If none does, any non-empty
 * default location lacking an expected entry raises an incomplete error.
 */
package io.obrelia.axonserver.enterprise.cluster.manager;

import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.admin.context.requestprocessor.ContextTierConfiguration;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.integration.rsocket.RsocketEventPublishers;
import io.obrelia.axonserver.admin.tier.requestprocessor.LocalTiers;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CustomStorageMigrationGuard {

    private final Logger log = LoggerFactory.getLogger(CustomStorageMigrationGuard.class);
    private final EmbeddedDBPropertiesProvider propertiesProvider;
    /**
     * Serves as the expected-entry list for the events check, matched by name against the direct
     * children of both locations.
     */
    private static final List<String> ignoredFiles = List.of(RsocketEventPublishers.F(""), "");
    /**
     * Expected-entry list for the snapshots check, matched the same way.
     */
    private static final List<String> ignoredDirectories = List.of(Client.F(""), RsocketEventPublishers.F(""));

    public CustomStorageMigrationGuard(EmbeddedDBPropertiesProvider propertiesProvider) {
        this.propertiesProvider = propertiesProvider;
    }

    /**
     * Signals problems only by throwing; a normal return means every applicable location passed or
     * was skipped by force-start.
     */
    public void check(Context context, Role coreRole) {
        // Contexts that are not DCB contexts are never checked.
        if (!context.isDcbContext()) return;

        String contextName = context.getName();
        // Absent context metadata yields an empty map, so no tier matches and no check is built.
        var tierConfiguration = new ContextTierConfiguration(
                propertiesProvider.getContextMetaData(contextName).orElse(Map.of())
        );
        // The lowercased role name is the key into both tier maps.
        String role = coreRole.name().toLowerCase();
        List<StorageLocationCheck> checks = new ArrayList<>();

        if (hasTierType(tierConfiguration.getTiersByContext(), role)) {
            StorageProperties definedEventProperties = propertiesProvider.getEventProperties(contextName);
            // The force flag swaps the check for a warning, for this location only.
            if (definedEventProperties.isForceStartWithoutStorageLocationCheck()) {
                log.warn(RsocketEventPublishers.F(""), contextName);
            } else {
                checks.add(new StorageLocationCheck(
                        definedEventProperties.getPrimaryStorage(contextName),
                        propertiesProvider.eventsBasePath(contextName),
                        ignoredFiles));
            }
        }

        // Snapshot checks are driven by the DCB tier map, while the events check above uses the
        // general tier map.
        if (hasTierType(tierConfiguration.getDcbTiersByContext(), role)) {
            StorageProperties definedSnapshotProperties =  propertiesProvider.getSnapshotProperties(contextName);
            if (definedSnapshotProperties.isForceStartWithoutStorageLocationCheck()) {
                log.warn(Client.F(""), contextName);
            } else {
                checks.add(new StorageLocationCheck(
                        definedSnapshotProperties.getPrimaryStorage(contextName),
                        propertiesProvider.snapshotsBasePath(contextName),
                        ignoredDirectories
                ));
            }
        }

        // A custom location that is the default location needs no migration
        checks.removeIf(check -> isSamePath(check.customStorageLocation(), check.defaultStorageLocation()));

        // Custom locations that still contain expected entries have not been migrated
        var nonEmptyFindings = checks.stream()
                .filter(check -> containsAnyEntry(check.customStorageLocation(), check.expectedDirectories()))
                .map(check -> new UnmigratedCustomStorageLocationException.Finding(
                        check.customStorageLocation(),
                        check.defaultStorageLocation()
                ))
                .toList();

        // Unmigrated findings are thrown first, so the incomplete check below runs only when no
        // custom location holds any of its expected entries.
        if (!nonEmptyFindings.isEmpty()) {
            throw new UnmigratedCustomStorageLocationException(
                    contextName,
                    nonEmptyFindings
            );
        }

        // Default locations that miss some of the expected entries are only partially migrated
        var semiMigratedFindings = new ArrayList<IncompleteCustomStorageLocationException.Finding>();
        // Only checks that survived the same-path filter are examined here.
        for (StorageLocationCheck check : checks) {
            var missingFiles = findMissingFiles(check.defaultStorageLocation(), check.expectedDirectories());
            if (!missingFiles.isEmpty()) {
                semiMigratedFindings.add(new IncompleteCustomStorageLocationException.Finding(
                        check.customStorageLocation(),
                        check.defaultStorageLocation(),
                        missingFiles
                ));
            }
        }

        if (!semiMigratedFindings.isEmpty()) {
            throw new IncompleteCustomStorageLocationException(
                    contextName,
                    semiMigratedFindings
            );
        }
    }

    /**
     * Only the first tier listed for the role decides; a role with no tiers gets no check.
     */
    private boolean hasTierType(Map<String, List<ContextTierConfiguration.Tier>> tiersByContext, String role) {
        List<ContextTierConfiguration.Tier> tiers = tiersByContext.getOrDefault(role, List.of());
        if (tiers.isEmpty()) {
            return false;
        }
        return LocalTiers.TierType.PRIMARY.equals(tiers.getFirst().getType());
    }

    /**
     * Looks only at direct children by name; a missing or unreadable directory lists as empty and
     * gives false.
     */
    private boolean containsAnyEntry(String directory, List<String> entries) {
        Set<String> entriesIn = listEntries(directory);
        return entries.stream().anyMatch(entriesIn::contains);
    }

    private boolean isSamePath(String customStorageLocation, String defaultStorageLocation) {
        return resolvePath(customStorageLocation).equals(resolvePath(defaultStorageLocation));
    }

    private Set<String> listEntries(String directory) {
        var entries = new File(directory).list();
        // File.list returns null for a path that is not a readable directory, mapped here to an
        // empty set.
        return entries == null ? Set.of() : new HashSet<>(Arrays.asList(entries));
    }

    /**
     * Makes relative and absolute spellings comparable, e.g. ./data/../events and events both
     * become the working directory plus events; symbolic links are not resolved.
     */
    private Path resolvePath(String location) {
        return Path.of(location).toAbsolutePath().normalize();
    }

    /**
     * An empty or missing default directory reports nothing missing, so it is not treated as
     * partly migrated; e.g. expected [a, b] with only a present yields [b].
     */
    private List<String> findMissingFiles(String directory, List<String> entries) {
        var entriesIn = listEntries(directory);
        if (entriesIn.isEmpty()) {
            return List.of();
        }
        return entries.stream()
                .filter(entry -> !entriesIn.contains(entry))
                .toList();
    }


    /**
     * Pairs one custom location with its default and the entries whose presence marks stored data.
     */
    private record StorageLocationCheck(String customStorageLocation, String defaultStorageLocation,
                                        List<String> expectedDirectories) {
    }
}
