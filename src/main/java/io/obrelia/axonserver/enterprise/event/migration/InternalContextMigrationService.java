/*
 * Serves the context migration gRPC calls and forwards each one to the migration controller. Every
 * handler is asynchronous: it chains on the controller's future, sends a response and completes
 * the stream on success, and turns any failure into a gRPC error through GrpcExceptionBuilder. The
 * status query may end without any message, while the complete, delete and prepare calls reply
 * with a success acknowledgement.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.CompleteContextMigration;
import io.obrelia.axonserver.grpc.internal.ContextMigrationServiceGrpc;
import io.obrelia.axonserver.grpc.internal.ContextName;
import io.obrelia.axonserver.grpc.internal.MigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.PrepareContextMigration;
import io.obrelia.axonserver.util.StreamObserverUtils;
import io.grpc.stub.StreamObserver;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class InternalContextMigrationService extends ContextMigrationServiceGrpc.ContextMigrationServiceImplBase implements AxonServerInternalService {

    private final ContextMigrationController controller;

    /**
     * The Qualifier binds the bean named localContextMigrationController rather than any other
     * ContextMigrationController.
     */
    public InternalContextMigrationService(@Qualifier("localContextMigrationController") ContextMigrationController controller) {
        this.controller = controller;
    }

    @Override
    public void getDcbContextMigrationStatus(ContextName request, StreamObserver<MigrationStatusInfo> responseObserver) {
        // A null status completes the stream with no message, so callers must accept an empty
        // response.
        controller.migrationStatus(request.getContext()).thenAccept(status -> {
            if (status != null) {
                responseObserver.onNext(status);
            }
            responseObserver.onCompleted();
        }).exceptionally(ex -> {
            StreamObserverUtils.error(responseObserver, GrpcExceptionBuilder.build(ex));
            return null;
        });
    }

    @Override
    public void completeDcbContextMigration(CompleteContextMigration request,
                                            StreamObserver<InstructionAck> responseObserver) {
        controller.completeMigration(request.getContext()).thenAccept(r -> sendSuccessAck(responseObserver))
                  .exceptionally(ex -> {
                      StreamObserverUtils.error(responseObserver, GrpcExceptionBuilder.build(ex));
                      return null;
                  });
    }

    /**
     * Sends a single acknowledgement with success set, then completes; the complete, delete and
     * prepare handlers share it.
     */
    private static void sendSuccessAck(StreamObserver<InstructionAck> responseObserver) {
        responseObserver.onNext(InstructionAck.newBuilder().setSuccess(true).build());
        responseObserver.onCompleted();
    }

    @Override
    public void deleteDcbContextMigration(ContextName request, StreamObserver<InstructionAck> responseObserver) {
        controller.deleteMigration(request.getContext()).thenAccept(s -> sendSuccessAck(responseObserver))
                  .exceptionally(ex -> {
                      StreamObserverUtils.error(responseObserver, GrpcExceptionBuilder.build(ex));
                      return null;
                  });
    }
    @Override
    public void prepareDcbContextMigration(PrepareContextMigration contextMigration,
                                           StreamObserver<InstructionAck> observer) {
        // Both snapshot flags go straight to the controller, and the acknowledgement is sent only
        // after preparation completes.
        controller.prepareMigration(contextMigration.getContext(),
                                    contextMigration.getIncludeSnapshots(),
                                    contextMigration.getLastSnapshotOnly())
                  .thenAccept(r -> sendSuccessAck(observer))
                  .exceptionally(ex -> {
                      StreamObserverUtils.error(observer, GrpcExceptionBuilder.build(ex));
                      return null;
                  });
    }
}
