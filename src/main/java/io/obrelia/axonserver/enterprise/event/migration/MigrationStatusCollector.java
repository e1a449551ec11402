/*
 * Reduces the per-node statuses recorded for a context to the smallest by the Status enum's
 * natural order. The result is empty when no node entry is recorded.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;

import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Collects the migration statuses that the nodes of a context reported: the migration of the context has got as far
 * as its least advanced node (a node without a status yet counts as preparing).
 */
@Component
public class MigrationStatusCollector {

    private final ContextMigrations migrations;

    public MigrationStatusCollector(ContextMigrations migrations) {
        this.migrations = migrations;
    }

    public Optional<ContextMigrationNodes.Status> minimalStatus(String context) {
        // A node entry with a null status is counted as PREPARING rather than skipped, so it can
        // pull the minimum down.
        return migrations.allStatus(context)
                         .stream()
                         .map(node -> Objects.requireNonNullElse(node.status(), ContextMigrationNodes.Status.PREPARING))
                         .min(Comparator.naturalOrder());
    }
}
