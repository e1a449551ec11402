/*
 * Adapts the internal gRPC calls from other nodes to LocalRaftGroupService. Most methods go
 * through reply, which unpacks nothing itself but starts the local call, turns an exception thrown
 * while starting into a failed future, and on completion sends either one mapped response followed
 * by completion or an error built by GrpcExceptionBuilder. getStatus instead streams one message
 * per replication group. AddServer and RemoveServer read only the first member of the request.
 */
package io.obrelia.axonserver.enterprise.replication.group;

import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationResponse;
import io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest;
import io.obrelia.axonserver.grpc.internal.NodeReplicationGroup;
import io.obrelia.axonserver.grpc.internal.RaftGroupServiceGrpc;
import io.obrelia.axonserver.grpc.internal.ReplicationGroup;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupEntry;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupName;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupUpdateConfirmation;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import org.springframework.stereotype.Component;

/**
 * Serves the replication group operations of this node to the other nodes (see {@link RemoteRaftGroupService}) on the
 * internal gRPC port, through the {@link LocalRaftGroupService}.
 */
@Component
public class GrpcRaftGroupService extends RaftGroupServiceGrpc.RaftGroupServiceImplBase
        implements AxonServerInternalService {

    private final LocalRaftGroupService localRaftGroupService;

    public GrpcRaftGroupService(LocalRaftGroupService localRaftGroupService) {
        this.localRaftGroupService = localRaftGroupService;
    }

    @Override
    public void appendEntry(ReplicationGroupEntry request, StreamObserver<InstructionAck> responseObserver) {
        // The entry is copied out of its ByteString. The ack is sent only after the local append
        // future completes, and a failed append becomes a gRPC error instead.
        reply(() -> localRaftGroupService.appendEntry(request.getReplicationGroupName(),
                                                      request.getEntryName(),
                                                      request.getEntry().toByteArray()),
              done -> InstructionAck.newBuilder().setSuccess(true).build(),
              responseObserver);
    }

    @Override
    public void configuration(ReplicationGroupName request,
                              StreamObserver<ReplicationGroupConfiguration> responseObserver) {
        // The local result already has the response type, so it is sent unchanged.
        reply(() -> localRaftGroupService.configuration(request.getName()), Function.identity(), responseObserver);
    }

    @Override
    public void addServer(ReplicationGroup request,
                          StreamObserver<ReplicationGroupUpdateConfirmation> responseObserver) {
        // Only member 0 is used. With an empty member list getMembers(0) throws inside the call,
        // and reply turns that into an error response.
        reply(() -> localRaftGroupService.configurationChange(
                      ChangeConfigurationRequest.newBuilder()
                                                .setReplicationGroupName(request.getName())
                                                .setAddNode(request.getMembers(0))
                                                .build()),
              GrpcRaftGroupService::confirmation,
              responseObserver);
    }

    @Override
    public void removeServer(ReplicationGroup request,
                             StreamObserver<ReplicationGroupUpdateConfirmation> responseObserver) {
        // Only the node id of the first member is read, which matches RemoteRaftGroupService
        // sending a member with just the node id.
        reply(() -> localRaftGroupService.configurationChange(
                      ChangeConfigurationRequest.newBuilder()
                                                .setReplicationGroupName(request.getName())
                                                .setRemoveNode(request.getMembers(0).getNodeId())
                                                .build()),
              GrpcRaftGroupService::confirmation,
              responseObserver);
    }

    /**
     * Success means the response has no failure. On success getFailure() returns the default
     * instance, so the message is the empty string. The error code of the failure is not carried
     * over, only its message.
     */
    private static ReplicationGroupUpdateConfirmation confirmation(ChangeConfigurationResponse response) {
        return ReplicationGroupUpdateConfirmation.newBuilder()
                                                 .setSuccess(!response.hasFailure())
                                                 .setMessage(response.getFailure().getErrorMessage())
                                                 .build();
    }

    @Override
    public void deleteReplicationGroup(DeleteReplicationGroupRequest request,
                                       StreamObserver<InstructionAck> responseObserver) {
        // The preserve flag is passed through unchanged to the local service.
        reply(() -> localRaftGroupService.deleteReplicationGroup(request.getReplicationGroupName(),
                                                                 request.getPreserveEventstore()),
              done -> InstructionAck.newBuilder().setSuccess(true).build(),
              responseObserver);
    }

    @Override
    public void preDeleteNodeFromReplicationGroup(NodeReplicationGroup request,
                                                  StreamObserver<InstructionAck> responseObserver) {
        // The node name is handed on as is; the local service acts only when it equals this node's
        // name.
        reply(() -> localRaftGroupService.prepareDeleteNodeFromReplicationGroup(request.getReplicationGroupName(),
                                                                                request.getNodeName()),
              done -> InstructionAck.newBuilder().setSuccess(true).build(),
              responseObserver);
    }

    @Override
    public void getStatus(ReplicationGroup request, StreamObserver<ReplicationGroup> responseObserver) {
        // Each group status is sent as its own message while the local service produces it, and
        // the stream is closed or failed once the returned future completes. The request itself is
        // not read.
        localRaftGroupService.getStatus(responseObserver::onNext)
                             .whenComplete((done, error) -> {
                                 if (error != null) {
                                     responseObserver.onError(GrpcExceptionBuilder.build(error));
                                 } else {
                                     responseObserver.onCompleted();
                                 }
                             });
    }

    @Override
    public void transferLeadership(ReplicationGroupName request, StreamObserver<InstructionAck> responseObserver) {
        // stepDown returns nothing and works synchronously, so a completed future is wrapped
        // around it. When the group is not on this node, stepDown throws, and reply reports that
        // as an error.
        reply(() -> {
                  localRaftGroupService.stepDown(request.getName());
                  return CompletableFuture.completedFuture(null);
              },
              done -> InstructionAck.newBuilder().setSuccess(true).build(),
              responseObserver);
    }

    /**
     * Deferring the start of the call lets reply catch exceptions thrown before any future exists.
     */
    private interface Call<T> {

        CompletableFuture<T> start();
    }

    /**
     * Gives a unary call exactly one outcome: either one onNext followed by onCompleted, or one
     * onError.
     */
    private static <T, R> void reply(Call<T> call, Function<T, R> mapper, StreamObserver<R> responseObserver) {
        CompletableFuture<T> result;
        try {
            // A RuntimeException thrown here would otherwise skip the observer and leave the
            // caller without a reply.
            result = call.start();
        } catch (RuntimeException error) {
            result = CompletableFuture.failedFuture(error);
        }
        result.whenComplete((value, error) -> {
            if (error != null) {
                responseObserver.onError(GrpcExceptionBuilder.build(error));
            } else {
                // onNext must come before onCompleted. If the mapper throws, that exception is
                // raised inside whenComplete and no reply is sent from here.
                responseObserver.onNext(mapper.apply(value));
                responseObserver.onCompleted();
            }
        });
    }
}
