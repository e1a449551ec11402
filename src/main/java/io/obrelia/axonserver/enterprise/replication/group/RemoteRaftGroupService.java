/*
 * Calls another node's replication group operations through the asynchronous gRPC stub. Each
 * method builds the request message, sends it, and returns a future that a
 * CompletableStreamObserver completes when the reply arrives, mapping the reply where the result
 * type differs. getStatus uses its own observer to pass each streamed group on.
 * configurationChange becomes either an AddServer or RemoveServer call or a chain of AppendEntry
 * calls, all handled on the other side by GrpcRaftGroupService.
 */
package io.obrelia.axonserver.enterprise.replication.group;

import io.obrelia.axonserver.enterprise.cluster.CompletableStreamObserver;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationFailure;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationResponse;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest;
import io.obrelia.axonserver.grpc.internal.NodeReplicationGroup;
import io.obrelia.axonserver.grpc.internal.RaftGroupServiceGrpc;
import io.obrelia.axonserver.grpc.internal.ReplicationGroup;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupEntry;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupName;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupUpdateConfirmation;
import com.google.protobuf.ByteString;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * The replication group operations of another node, called over its internal gRPC port.
 */
public class RemoteRaftGroupService implements RaftGroupService {

    /**
     * All calls go to the node this stub was built for.
     */
    private final RaftGroupServiceGrpc.RaftGroupServiceStub stub;

    public RemoteRaftGroupService(RaftGroupServiceGrpc.RaftGroupServiceStub stub) {
        this.stub = stub;
    }

    @Override
    public CompletableFuture<AppendEntryResponse> appendEntry(String groupId, String entryType, byte[] entryData) {
        CompletableFuture<AppendEntryResponse> result = new CompletableFuture<>();
        // The bytes are copied into a ByteString. The content of the ack is not read: any reply
        // completes the future with the default response.
        stub.appendEntry(ReplicationGroupEntry.newBuilder()
                                              .setReplicationGroupName(groupId)
                                              .setEntryName(entryType)
                                              .setEntry(ByteString.copyFrom(entryData))
                                              .build(),
                         new CompletableStreamObserver<>(result, ack -> AppendEntryResponse.getDefaultInstance()));
        return result;
    }

    @Override
    public CompletableFuture<ReplicationGroupConfiguration> configuration(String groupId) {
        CompletableFuture<ReplicationGroupConfiguration> result = new CompletableFuture<>();
        // The reply already has the result type, so no mapping is given.
        stub.configuration(ReplicationGroupName.newBuilder().setName(groupId).build(),
                           new CompletableStreamObserver<>(result));
        return result;
    }

    /**
     * Adds or removes the member through the leader's AddServer or RemoveServer, or appends the change's entries in
     * their order.
     */
    @Override
    public CompletableFuture<ChangeConfigurationResponse> configurationChange(ChangeConfigurationRequest request) {
        // Kept in a local variable for use inside the chained lambdas.
        String groupId = request.getReplicationGroupName();
        switch (request.getDataCase()) {
            case ADD_NODE:
                return updateServers(request, true, request.getAddNode());
            case REMOVE_NODE:
                // Only the node id is set, because the receiving side reads just the first
                // member's node id.
                return updateServers(request, false,
                                     ReplicationGroupMember.newBuilder().setNodeId(request.getRemoveNode()).build());
            case ENTRIES:
                // Each AppendEntry call is sent only after the previous one has answered. With
                // three entries where the second fails, the third is never sent and the returned
                // future fails. An empty list returns success at once without a call.
                CompletableFuture<AppendEntryResponse> appended =
                        CompletableFuture.completedFuture(AppendEntryResponse.getDefaultInstance());
                for (ConfigurationChangeEntry entry : request.getEntries().getEntriesList()) {
                    appended = appended.thenCompose(previous -> appendEntry(groupId,
                                                                            entry.getType(),
                                                                            entry.getData().toByteArray()));
                }
                return appended.thenApply(done -> ChangeConfigurationResponse.getDefaultInstance());
            default:
                // A request without data is answered with success and sends nothing.
                return CompletableFuture.completedFuture(ChangeConfigurationResponse.getDefaultInstance());
        }
    }

    /**
     * Wraps the single member in a ReplicationGroup, because the server side reads member 0 of the
     * group.
     */
    private CompletableFuture<ChangeConfigurationResponse> updateServers(ChangeConfigurationRequest request,
                                                                         boolean add, ReplicationGroupMember member) {
        CompletableFuture<ReplicationGroupUpdateConfirmation> confirmation = new CompletableFuture<>();
        ReplicationGroup group = ReplicationGroup.newBuilder()
                                                 .setName(request.getReplicationGroupName())
                                                 .addMembers(member)
                                                 .build();
        if (add) {
            stub.addServer(group, new CompletableStreamObserver<>(confirmation));
        } else {
            stub.removeServer(group, new CompletableStreamObserver<>(confirmation));
        }
        // A rejected change arrives only as a success flag and a message, so it is reported as
        // OTHER with that message. A NOT_LEADER rejection on the other node, for example, arrives
        // here as OTHER with "not the leader, n2 is".
        return confirmation.thenApply(result -> result.getSuccess()
                ? ChangeConfigurationResponse.getDefaultInstance()
                : ChangeConfigurationResponse.newBuilder()
                                             .setFailure(ChangeConfigurationFailure.newBuilder()
                                                                                   .setErrorCode(ErrorCode.OTHER.getCode())
                                                                                   .setErrorMessage(result.getMessage()))
                                             .build());
    }

    @Override
    public CompletableFuture<Void> deleteReplicationGroup(String groupId, boolean preserveEventStore) {
        CompletableFuture<Void> result = new CompletableFuture<>();
        // The preserve flag is sent along unchanged.
        stub.deleteReplicationGroup(DeleteReplicationGroupRequest.newBuilder()
                                                                 .setReplicationGroupName(groupId)
                                                                 .setPreserveEventstore(preserveEventStore)
                                                                 .build(),
                                    new CompletableStreamObserver<InstructionAck, Void>(result, ack -> null));
        return result;
    }

    @Override
    public CompletableFuture<Void> prepareDeleteNodeFromReplicationGroup(String groupId, String node) {
        CompletableFuture<Void> result = new CompletableFuture<>();
        stub.preDeleteNodeFromReplicationGroup(NodeReplicationGroup.newBuilder()
                                                                   .setReplicationGroupName(groupId)
                                                                   .setNodeName(node)
                                                                   .build(),
                                               new CompletableStreamObserver<InstructionAck, Void>(result,
                                                                                                   ack -> null));
        return result;
    }

    @Override
    public CompletableFuture<Void> getStatus(Consumer<ReplicationGroup> statusConsumer) {
        CompletableFuture<Void> result = new CompletableFuture<>();
        // The request is the default instance; the server side does not read it. Groups are handed
        // to the consumer as they arrive, on the thread that delivers the stream.
        stub.getStatus(ReplicationGroup.getDefaultInstance(), new StreamObserver<>() {
            @Override
            public void onNext(ReplicationGroup group) {
                statusConsumer.accept(group);
            }

            @Override
            public void onError(Throwable cause) {
                // Groups already handed to the consumer stay delivered; only the future reports
                // the error.
                result.completeExceptionally(cause);
            }

            @Override
            public void onCompleted() {
                // Completes only after the server has sent every group and closed the stream.
                result.complete(null);
            }
        });
        return result;
    }
}
