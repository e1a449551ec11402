/*
 * Stores context migrations keyed by context name, together with per-node status entries.
 * Migrations can be added, updated, found, listed or deleted. Node statuses are written through
 * updateStatus, and can be read for one node or listed for a whole context.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.Collection;
import java.util.Optional;

public interface ContextMigrations {

    Optional<ContextMigration> findById(String context);

    ContextMigration update(ContextMigration activeMigration);

    ContextMigration add(ContextMigration activeMigration);

    Collection<ContextMigration> findAll();

    void delete(String contextName);

    void updateStatus(ContextMigrationNodes contextMigrationNodes);

    ContextMigrationNodes.Status status(String context, String nodeName);

    Collection<ContextMigrationNodes> allStatus(String context);

    Iterable<String> allCompleting(String context);

}
