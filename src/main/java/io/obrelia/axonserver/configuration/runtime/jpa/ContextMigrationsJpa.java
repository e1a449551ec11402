/*
 * Stores context migration records and per-node migration statuses through JPA, converting between
 * the ContextMigration interface and ContextMigrationJpa entities. add creates a record and
 * rejects a context name that already has one, while update and delete take a pessimistic write
 * lock on the row first. Per-node status rows are keyed by context plus node name: status falls
 * back to PREPARING when no row exists, and updateStatus creates the row on its first call and
 * changes it afterwards. delete clears both the migration row and every node status row of that
 * context.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.admin.jpa.AdminApplicationContextRole;
import io.obrelia.axonserver.configuration.admin.jpa.AdminConfigurationChangeEntryJpa;
import io.obrelia.axonserver.configuration.runtime.ContextMigration;
import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.LockModeType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ContextMigrationsJpa implements ContextMigrations {

    /**
     * Reads and lists migration rows; writes go through the entity manager so they can be locked.
     */
    private final ContextMigrationRepository migrationRepository;
    /**
     * Holds one status row per context and node pair.
     */
    private final ContextMigrationNodesRepository nodesRepository;
    private final EntityManager entityManager;

    public ContextMigrationsJpa(ContextMigrationRepository migrationRepository,
                                ContextMigrationNodesRepository nodesRepository,
                                EntityManager entityManager) {
        this.migrationRepository = migrationRepository;
        this.nodesRepository = nodesRepository;
        this.entityManager = entityManager;
    }

    /**
     * Copies every entity field into a new DefaultContextMigration, so callers get a value object
     * rather than the managed entity.
     */
    private static ContextMigration toMigration(ContextMigrationJpa context) {
        return new ContextMigration.DefaultContextMigration(context.getContext(),
                                                            context.isIncludeSnapshots(),
                                                            context.isLastSnapshotOnly(),
                                                            context.getStartedAt(),
                                                            context.getNextRunAt(),
                                                            context.getRuns(),
                                                            context.getLastEvent(),
                                                            context.getLastSnapshot());
    }

    @Transactional
    @Override
    public ContextMigration add(ContextMigration context) {
        // Throws an IllegalStateException whose message is formatted with the context name if a
        // migration already exists, so nothing is persisted for a duplicate.
        migrationRepository.findById(context.context())
                           .ifPresent(c -> {
                               throw new IllegalStateException(String.format(
                                       AdminConfigurationChangeEntryJpa.decode(""),
                                       context.context()));
                           });
        // All eight fields are copied here, including includeSnapshots, lastSnapshotOnly and
        // startedAt, which update never changes afterwards.
        ContextMigrationJpa jpa = new ContextMigrationJpa();
        jpa.setContext(context.context());
        jpa.setIncludeSnapshots(context.includeSnapshots());
        jpa.setLastSnapshotOnly(context.lastSnapshotOnly());
        jpa.setStartedAt(context.startedAt());
        jpa.setLastEvent(context.lastEvent());
        jpa.setLastSnapshot(context.lastSnapshot());
        jpa.setRuns(context.runs());
        jpa.setNextRunAt(context.nextRunAt());
        entityManager.persist(jpa);
        return toMigration(jpa);
    }

    @Transactional
    @Override
    public ContextMigration update(ContextMigration context) {
        // The pessimistic write lock makes a second concurrent update of the same context wait
        // until this transaction commits, so progress counters are not overwritten by a stale
        // copy.
        ContextMigrationJpa contextJpa = entityManager.find(ContextMigrationJpa.class,
                                                            context.context(),
                                                            LockModeType.PESSIMISTIC_WRITE);
        // Updating a migration that was never added fails with NO_EVENTSTORE rather than creating
        // the row.
        if (contextJpa == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE,
                                                 String.format(AdminApplicationContextRole.decode(""),
                                                               context.context()));
        }
        // Only the progress fields move forward; the settings chosen in add are kept.
        contextJpa.setLastEvent(context.lastEvent());
        contextJpa.setLastSnapshot(context.lastSnapshot());
        contextJpa.setRuns(context.runs());
        contextJpa.setNextRunAt(context.nextRunAt());
        // merge returns the managed instance, which is converted so the result reflects what will
        // be committed.
        return toMigration(entityManager.merge(contextJpa));
    }

    @Override
    public ContextMigrationNodes.Status status(String context, String nodeName) {
        // A node that has never reported a status is treated as PREPARING instead of absent.
        return nodesRepository.findById(new ContextMigrationNodesJpa.ContextNode(context, nodeName))
                              .map(ContextMigrationNodesJpa::status)
                              .orElse(ContextMigrationNodes.Status.PREPARING);
    }

    @Override
    public Collection<ContextMigration> findAll() {
        return migrationRepository.findAll().stream().map(ContextMigrationsJpa::toMigration).toList();
    }

    @Transactional
    @Override
    public void delete(String context) {
        // Locks the row so a concurrent update cannot write to it while it is removed; a missing
        // row is not an error.
        ContextMigrationJpa jpa = entityManager.find(ContextMigrationJpa.class,
                                                     context,
                                                     LockModeType.PESSIMISTIC_WRITE);
        if (jpa != null) {
            entityManager.remove(jpa);
        }
        // Node status rows are removed even when no migration row existed, so leftovers from
        // earlier runs are cleared too.
        nodesRepository.deleteAllByContext(context);
    }

    @Override
    public Iterable<String> allCompleting(String nodeName) {
        // Both COMPLETING and COMPLETED match, and the statuses are passed as enum names, so the
        // stored status is compared as text; the result is the context names.
        return nodesRepository.findAllByNodeNameAndStatusIn(nodeName,
                                                            List.of(ContextMigrationNodes.Status.COMPLETING.name(),
                                                                    ContextMigrationNodes.Status.COMPLETED.name()))
                              .stream()
                              .map(ContextMigrationNodesJpa::context).toList();
    }

    @Override
    public Collection<ContextMigrationNodes> allStatus(String context) {
        // Each mapped value carries context, node name and status only; the last error is not
        // copied.
        return nodesRepository.findAllByContext(context)
                              .stream()
                              .<ContextMigrationNodes>map(nodes -> new ContextMigrationNodes.DefaultContextMigrationNodes(
                                      nodes.context(), nodes.nodeName(), nodes.status()))
                              .toList();
    }


    @Override
    public Optional<ContextMigration> findById(String context) {
        return migrationRepository.findById(context).map(ContextMigrationsJpa::toMigration);
    }

    @Override
    @Transactional
    public void updateStatus(ContextMigrationNodes nodeStatus) {
        // Locks the node's row for the rest of the transaction so two reports for the same node
        // and context are applied one after the other.
        ContextMigrationNodesJpa contextJpa = entityManager.find(ContextMigrationNodesJpa.class,
                                                                 new ContextMigrationNodesJpa
                                                                         .ContextNode(nodeStatus.context(),
                                                                                      nodeStatus.nodeName()),
                                                                 LockModeType.PESSIMISTIC_WRITE);
        // The first report creates the row with context, status and node name only; the last error
        // is written on later reports.
        if (contextJpa == null) {
            entityManager.persist(new ContextMigrationNodesJpa(nodeStatus.context(),
                                                               nodeStatus.status(),
                                                               nodeStatus.nodeName()));
            return;
        }
        contextJpa.status(nodeStatus.status());
        contextJpa.lastError(nodeStatus.lastError());
        entityManager.merge(contextJpa);
    }
}
