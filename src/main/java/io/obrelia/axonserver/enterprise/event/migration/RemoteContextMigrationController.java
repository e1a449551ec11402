/*
 * Runs context migration operations on another node through an asynchronous gRPC stub. Each method
 * builds the request message for one stub call, passes it with a CompletableStreamObserver
 * wrapping a new future, and returns a future derived from it. The three command methods discard
 * the InstructionAck and expose only completion or failure; migrationStatus returns the status
 * reply itself.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.enterprise.cluster.CompletableStreamObserver;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.CompleteContextMigration;
import io.obrelia.axonserver.grpc.internal.ContextMigrationServiceGrpc;
import io.obrelia.axonserver.grpc.internal.ContextName;
import io.obrelia.axonserver.grpc.internal.MigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.PrepareContextMigration;

import java.util.concurrent.CompletableFuture;

public class RemoteContextMigrationController implements ContextMigrationController {

    /**
     * Supplied by the caller; this class neither creates nor shuts down the stub's channel.
     */
    private final ContextMigrationServiceGrpc.ContextMigrationServiceStub serviceStub;

    public RemoteContextMigrationController(
            ContextMigrationServiceGrpc.ContextMigrationServiceStub serviceStub
    ) {
        this.serviceStub = serviceStub;
    }

    @Override
    public CompletableFuture<Void> prepareMigration(String context, boolean includeSnapshots,
                                                    boolean lastSnapshotOnly) {
        // A new future per call, so concurrent calls never share completion state.
        CompletableFuture<InstructionAck> result = new CompletableFuture<>();
        // Both snapshot flags are forwarded unchanged; the receiving node decides what their
        // combination means.
        serviceStub.prepareDcbContextMigration(PrepareContextMigration.newBuilder()
                                                                      .setContext(context)
                                                                      .setIncludeSnapshots(includeSnapshots)
                                                                      .setLastSnapshotOnly(lastSnapshotOnly)
                                                                      .build(), new CompletableStreamObserver<>(result));
        // thenApply maps a successful ack to null for the Void result; if result fails, the
        // returned future fails too.
        return result.thenApply(i -> null);
    }

    @Override
    public CompletableFuture<Void> deleteMigration(String context) {
        CompletableFuture<InstructionAck> result = new CompletableFuture<>();
        // Delete and status requests carry only the context name, so they use the plain
        // ContextName message.
        serviceStub.deleteDcbContextMigration(ContextName.newBuilder()
                                                         .setContext(context)
                                                         .build(), new CompletableStreamObserver<>(result));
        return result.thenApply(i -> null);
    }

    @Override
    public CompletableFuture<Void> completeMigration(String context) {
        CompletableFuture<InstructionAck> result = new CompletableFuture<>();
        // Built like the other requests: context name only, with the ack discarded below.
        serviceStub.completeDcbContextMigration(CompleteContextMigration
                                                        .newBuilder()
                                                        .setContext(context)
                                                        .build(), new CompletableStreamObserver<>(result));
        return result.thenApply(i -> null);
    }

    @Override
    public CompletableFuture<MigrationStatusInfo> migrationStatus(String context) {
        // No mapping step: the returned future is the one handed to the observer, so it completes
        // with the received status message.
        CompletableFuture<MigrationStatusInfo> result = new CompletableFuture<>();
        serviceStub.getDcbContextMigrationStatus(ContextName.newBuilder()
                                                            .setContext(context)
                                                            .build(), new CompletableStreamObserver<>(result));
        return result;
    }
}
