/*
 * Snapshot store for the migration state of one replication group. streamEventStoreData turns each
 * migrating context of the group into one MigrationStatusSnapshot, with per-node statuses and the
 * local node's status as the overall status. On a node with storage, applySnapshotData makes local
 * state match that snapshot: it syncs other nodes' statuses, recreates and resumes missing
 * migrations, and deletes migrations absent from the snapshot. No snapshot data is streamed, and
 * clear does nothing.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.configuration.runtime.ContextMigration;
import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.LocalMigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.MigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.util.ObjectUtils;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import reactor.core.publisher.Flux;

/**
 * Data store for context migrations, used to store the status of ongoing migrations
 * and handle snapshots of data for migrations.
 */
public class ContextMigrationsDataStore implements SnapshotDataStore {
    /**
     * Written as the type in streamEventStoreData and the only type canApplySnapshotData accepts.
     */
    private static final String SNAPSHOT_TYPE = "ContextMigrations";

    private final String replicationGroupName;
    /**
     * The local node's status becomes a context's overall status, and its own entries are never
     * overwritten from a snapshot.
     */
    private final String nodeName;
    private final ContextMigrations contextMigrations;
    private final MigrationRunner migrationRunner;
    private final Contexts contexts;

    public ContextMigrationsDataStore(String replicationGroupName, String nodeName, ContextMigrations contextMigrations, MigrationRunner migrationRunner, Contexts contexts) {
        this.replicationGroupName = replicationGroupName;
        this.nodeName = nodeName;
        this.contextMigrations = contextMigrations;
        this.migrationRunner = migrationRunner;
        this.contexts = contexts;
    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext snapshotContext) {
        MigrationStatusSnapshot.Builder builder = MigrationStatusSnapshot.newBuilder();
        // Contexts of the group with no migration record add nothing to the snapshot.
        contexts.findByReplicationGroupName(replicationGroupName).forEach(context -> {
            contextMigrations.findById(context.getName()).ifPresent(currentMigration -> {
                MigrationStatusInfo.Builder statusBuilder = MigrationStatusInfo.newBuilder()
                        .setContext(context.getName())
                        .setIncludeSnapshots(currentMigration.includeSnapshots())
                        .setLastSnapshotOnly(currentMigration.lastSnapshotOnly());
                contextMigrations.allStatus(context.getName()).forEach(nodeS -> {
                    // A node with no recorded status is reported as PREPARING.
                    var status = ObjectUtils.getOrDefault(nodeS.status(), ContextMigrationNodes.Status.PREPARING);
                    statusBuilder.addLocalStatus(LocalMigrationStatusInfo.newBuilder()
                            .setNode(nodeS.nodeName())
                            .setStatus(status.name())
                            .setLastError(nodeS.lastError() != null ? nodeS.lastError() : "")
                            .build());
                    // If the local node has no entry, the overall status keeps the protobuf
                    // default, the empty string, which restoreMigration reads as PREPARING.
                    if (nodeS.nodeName().equals(nodeName)) {
                        statusBuilder.setStatus(status.name());
                    }
                });
                builder.addStatusInfo(statusBuilder.build());
            });
        });

        SerializedObject serializedObject = SerializedObject.newBuilder()
                .setType(SNAPSHOT_TYPE)
                .setData(builder.build().toByteString())
                .build();
        // The whole migration state of the group travels as this single object.
        return Flux.just(serializedObject);
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        return Flux.empty();
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) throws SnapshotDeserializationException {
        // Nodes whose role has no storage ignore the snapshot entirely.
        if (RoleUtils.hasStorage(role)) {
            try {
                MigrationStatusSnapshot snapshot = MigrationStatusSnapshot.parseFrom(serializedObject.getData());
                // Contexts seen in the snapshot are collected so that local migrations missing
                // from it can be deleted afterwards.
                Set<String> contextNames = new HashSet<>();
                for (MigrationStatusInfo statusInfo : snapshot.getStatusInfoList()) {
                    contextNames.add(statusInfo.getContext());
                    // A known migration only has its node statuses updated. An unknown one is
                    // recreated and its runner phase restarted.
                    contextMigrations.findById(statusInfo.getContext()).ifPresentOrElse(
                            migration -> syncNodeStatuses(migration, statusInfo),
                            () -> restoreMigration(statusInfo));
                }
                // Deleting every local migration whose context is not in the snapshot makes the
                // local set equal the snapshot's set.
                contextMigrations.findAll().forEach(context -> {
                    if (!contextNames.contains(context.context())) {
                        contextMigrations.delete(context.context());
                    }
                });
            } catch (Exception e) {
                // Any failure, such as a parse error or a status name unknown to valueOf, is
                // wrapped into SnapshotDeserializationException.
                throw new SnapshotDeserializationException(FileVersion.F(""), e);
            }
        }
    }

    private void restoreMigration(MigrationStatusInfo statusInfo) {
        // The migration is rebuilt with the snapshot's snapshot flags and start time before its
        // statuses are synced.
        ContextMigration contextMigration = new ContextMigration.DefaultContextMigration(statusInfo.getContext(),
                statusInfo.getIncludeSnapshots(),
                statusInfo.getLastSnapshotOnly(),
                statusInfo.getStartedAt());
        contextMigrations.add(contextMigration);
        syncNodeStatuses(contextMigration, statusInfo);
        // An empty overall status counts as PREPARING, for example when the snapshotting node had
        // no entry of its own.
        ContextMigrationNodes.Status status = statusInfo.getStatus().isEmpty()
                ? ContextMigrationNodes.Status.PREPARING
                : ContextMigrationNodes.Status.valueOf(statusInfo.getStatus());
        // PREPARING and PREPARED both resume the prepare phase, and COMPLETING or COMPLETED resume
        // completion. Any other status starts no phase.
        if (status == ContextMigrationNodes.Status.PREPARING || status == ContextMigrationNodes.Status.PREPARED) {
            migrationRunner.prepareMigration(contextMigration.context());
        } else if (status == ContextMigrationNodes.Status.COMPLETING|| status == ContextMigrationNodes.Status.COMPLETED) {
            migrationRunner.completeMigration(contextMigration.context());
        }
    }

    private void syncNodeStatuses(@NotNull ContextMigration contextMigration, MigrationStatusInfo statusInfo) {
        statusInfo.getLocalStatusList().forEach(nodeStatus -> {
            // The local node's status is skipped because the snapshot may not overwrite it.
            if (!nodeStatus.getNode().equals(nodeName)) {
                // Here an empty lastError becomes null again, reversing the mapping made when the
                // snapshot was built.
                contextMigrations.updateStatus(new ContextMigrationNodes.DefaultContextMigrationNodes(
                        contextMigration.context(),
                        nodeStatus.getNode(),
                        ContextMigrationNodes.Status.valueOf(nodeStatus.getStatus()),
                        nodeStatus.getLastError().isEmpty() ? null : nodeStatus.getLastError()
                ));
            }
        });
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return type.equals(SNAPSHOT_TYPE);
    }

    @Override
    public int order() {
        return 500;
    }
}
