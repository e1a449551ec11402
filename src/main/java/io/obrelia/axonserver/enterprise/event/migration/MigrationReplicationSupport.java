/*
 * Builds the migration control messages, serializes them with MigrationSerializer and appends them
 * to the replication log of the named context through its replicator. Every public method returns
 * a future that completes when the replicator's Mono finishes. The future fails if no replicator
 * exists for the context or if replication fails. Status entries carry the sending node, so one
 * shared log holds the progress of all nodes.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.CompleteContextMigration;
import io.obrelia.axonserver.grpc.internal.DeleteContextMigration;
import io.obrelia.axonserver.grpc.internal.PrepareContextMigration;
import io.obrelia.axonserver.replication.ReplicatorProvider;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

/**
 * Replicates the steps of a context migration, and the migration status of each node, through the replication log
 * of the context; the {@link MigrationRunner} of each node applies them.
 */
@Component
public class MigrationReplicationSupport {

    private final ReplicatorProvider replicatorProvider;
    private final MigrationSerializer serializer;

    public MigrationReplicationSupport(ReplicatorProvider replicatorProvider, MigrationSerializer serializer) {
        this.replicatorProvider = replicatorProvider;
        this.serializer = serializer;
    }

    /**
     * The snapshot flags travel inside the prepare entry, so every node that applies it records
     * the same migration settings.
     */
    public CompletableFuture<Void> replicatePrepareMigration(String context, boolean includeSnapshots,
                                                             boolean lastSnapshotOnly) {
        return replicate(context, serializer.serialize(PrepareContextMigration.newBuilder()
                                                                              .setContext(context)
                                                                              .setIncludeSnapshots(includeSnapshots)
                                                                              .setLastSnapshotOnly(lastSnapshotOnly)
                                                                              .build()));
    }

    public CompletableFuture<Void> replicateCompleteMigration(String context) {
        return replicate(context, serializer.serialize(CompleteContextMigration.newBuilder()
                                                                               .setContext(context)
                                                                               .build()));
    }

    public CompletableFuture<Void> replicateDeleteMigration(String context) {
        return replicate(context, serializer.serialize(DeleteContextMigration.newBuilder()
                                                                             .setContext(context)
                                                                             .build()));
    }

    /**
     * The status goes through the log of the context it names, so every member of that context's
     * group receives every node's status.
     */
    public CompletableFuture<Void> replicateStatus(ContextMigrationNodes status) {
        return replicate(status.context(), serializer.serialize(status));
    }

    /**
     * Shared by all replicate methods: the lookup and the replication start when toFuture
     * subscribes, which happens right away.
     */
    private CompletableFuture<Void> replicate(String context, SerializedObject entry) {
        // An empty lookup becomes an IllegalStateException in the returned future, instead of a
        // future that completes with nothing replicated. then() discards the replicator's result,
        // so callers learn only success or failure.
        return replicatorProvider.replicatorForContext(context)
                                 .switchIfEmpty(Mono.error(() -> new IllegalStateException(
                                         "Cannot find replicator for context: " + context)))
                                 .flatMap(replicator -> replicator.replicate(entry))
                                 .then()
                                 .toFuture();
    }
}
