/*
 * Exposes context administration over gRPC by passing each request to ContextAdminService with a
 * GrpcAuthentication built from the current AuthenticationProvider, then relaying the reactive
 * result to the StreamObserver. The query calls and the update stream convert each domain
 * ContextOverview or state change into its protobuf message and send it with onNext, while create,
 * update and delete only wait for completion. Every call sends failures through sendError, which
 * converts them with GrpcExceptionBuilder, and forwards upstream completion to onCompleted.
 * Requests for create, update and delete are wrapped in small anonymous adapters that read the
 * protobuf fields when the service asks for them.
 */
package io.obrelia.axonserver.transport.grpc;

import com.google.protobuf.Empty;

import io.obrelia.axonserver.admin.context.api.ContextAdminService;
import io.obrelia.axonserver.admin.context.api.ContextPropertiesUpdate;
import io.obrelia.axonserver.admin.context.api.RemoveContext;
import io.obrelia.axonserver.admin.context.api.ReplicationGroupContext;
import io.obrelia.axonserver.grpc.AuthenticationProvider;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.admin.ContextAdminServiceGrpc;
import io.obrelia.axonserver.grpc.admin.ContextOverview;
import io.obrelia.axonserver.grpc.admin.ContextUpdate;
import io.obrelia.axonserver.grpc.admin.CreateContextRequest;
import io.obrelia.axonserver.grpc.admin.DeleteContextRequest;
import io.obrelia.axonserver.grpc.admin.GetContextRequest;
import io.obrelia.axonserver.grpc.admin.ReplicationGroupMember;
import io.obrelia.axonserver.grpc.admin.ReplicationGroupOverview;
import io.obrelia.axonserver.grpc.admin.Role;
import io.obrelia.axonserver.grpc.admin.UpdateContextPropertiesRequest;
import io.grpc.stub.StreamObserver;

import jakarta.annotation.Nonnull;

import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Controller;

/**
 * Controller implementing the gRPC interface for context administration.
 */
@Controller
public class ContextGrpcController extends ContextAdminServiceGrpc.ContextAdminServiceImplBase
        implements AxonServerClientService {

    /**
     * No-op value handler for the create, update and delete publishers: their elements are
     * discarded, and only their error and completion signals reach the client.
     */
    private static final Consumer<Void> voidConsumer = r -> {
    };
    /**
     * Backend that performs every operation; each call passes it a new GrpcAuthentication wrapping
     * the provider below.
     */
    private final ContextAdminService contextAdminService;
    private final AuthenticationProvider authenticationProvider;

    /**
     * Creates an instance based on the specified parameters.
     *
     * @param contextAdminService   the backend service
     * @param authenticationProvider provides current authentication
     */
    public ContextGrpcController(
            ContextAdminService contextAdminService,
            AuthenticationProvider authenticationProvider
    ) {
        this.contextAdminService = contextAdminService;
        this.authenticationProvider = authenticationProvider;
    }

    /**
     * Looks up a single context by name and sends each overview the service emits as one response
     * message. A failure in either the lookup or the conversion ends the call through sendError
     * instead of onCompleted.
     */
    @Override
    public void getContext(GetContextRequest request, StreamObserver<ContextOverview> responseObserver) {
        contextAdminService.getContext(request.getName(), new GrpcAuthentication(authenticationProvider))
                           .map(this::toContextOverview)
                           .subscribe(responseObserver::onNext,
                                      error -> sendError(responseObserver, error),
                                      responseObserver::onCompleted);
    }

    /**
     * Streams every context the service returns for the caller, one ContextOverview message per
     * element, and closes the stream when the service's publisher completes.
     */
    @Override
    public void getContexts(Empty request, StreamObserver<ContextOverview> responseObserver) {
        contextAdminService.getContexts(new GrpcAuthentication(authenticationProvider))
                           .map(this::toContextOverview)
                           .subscribe(responseObserver::onNext,
                                      error -> sendError(responseObserver, error),
                                      responseObserver::onCompleted);
    }

    /**
     * Builds the protobuf overview, including the nested replication group with one member entry
     * per domain member, taken from its cluster node's name, host name and gRPC port. The role is
     * found by name: a member role whose enum name is PRIMARY becomes Role.ROLE_PRIMARY, and a
     * name with no matching ROLE_ constant makes valueOf throw IllegalArgumentException, which the
     * subscriber's error handler turns into a gRPC error. A null pendingSince is sent as -1 and
     * any other value as its getTime() result. The same pending flag and time are set on both the
     * group and the context.
     */
    private ContextOverview toContextOverview(io.obrelia.axonserver.admin.context.api.ContextOverview c) {
        return ContextOverview.newBuilder()
                              .setName(c.name())
                              .setReplicationGroup(ReplicationGroupOverview
                                                           .newBuilder()
                                                           .setName(c.replicationGroup().name())
                                                           .addAllMembers(c.replicationGroup().members()
                                                                         .stream()
                                                                         .map(m -> ReplicationGroupMember.newBuilder()
                                                                                                         .setNodeName(m.getClusterNode()
                                                                                                                       .getName())
                                                                                                         .setHost(m.getClusterNode()
                                                                                                                    .getHostName())
                                                                                                         .setPort(m.getClusterNode()
                                                                                                                    .getGrpcPort())
                                                                                                         .setPendingDelete(m.isPendingDelete())
                                                                                                         .setRole(
                                                                                                                 Role.valueOf(
                                                                                                                         "ROLE_"
                                                                                                                                 + m.getRole()
                                                                                                                                    .name()))
                                                                                                         .build())
                                                                         .collect(Collectors.toList()))
                                                           .setPendingSince(
                                                                   c.pendingSince() != null ? c.pendingSince()
                                                                                               .getTime() : -1)
                                                           .setChangePending(c.changePending())
                                                           .build())
                              .putAllMetaData(c.metaData())
                              .setChangePending(c.changePending())
                              .setPendingSince(c.pendingSince() != null ? c.pendingSince().getTime() : -1)
                              .setDcbContext(c.dcbContext())
                              .build();
    }

    /**
     * Open a stream for the current authenticated user to receive updates about context updates (delete, create,...).
     *
     * @param request          the empty request
     * @param responseObserver the stream to send information to the client
     */
    @Override
    public void subscribeContextUpdates(Empty request, StreamObserver<ContextUpdate> responseObserver) {
        // limitRate(1) makes the subscriber request one update at a time from upstream. The type
        // value is the state's ordinal, so the order of the state enum must match the numbering of
        // the protobuf update type: a state at ordinal 1 is sent as type value 1.
        contextAdminService.subscribeContextUpdates(new GrpcAuthentication(authenticationProvider))
                           .limitRate(1)
                           .map(c -> ContextUpdate.newBuilder()
                                                  .setContext(c.name())
                                                  .setTypeValue(c.state()
                                                                 .ordinal())
                                                  .build())
                           .subscribe(responseObserver::onNext,
                                      error -> sendError(responseObserver, error),
                                      responseObserver::onCompleted);
    }

    /**
     * Creates a context from the request. The empty response is signalled only by completion,
     * because voidConsumer ignores any element.
     */
    @Override
    public void createContext(CreateContextRequest request, StreamObserver<Empty> responseObserver) {
        contextAdminService.createContext(
                                   toReplicationGroupContext(request),
                                   new GrpcAuthentication(authenticationProvider)
                           )
                           .subscribe(voidConsumer,
                                      error -> sendError(responseObserver, error),
                                      responseObserver::onCompleted);
    }

    /**
     * Passes the request's name and metadata map to updateContext through the adapter built by
     * toContextPropertiesUpdate.
     */
    @Override
    public void updateContextProperties(UpdateContextPropertiesRequest request,
                                        StreamObserver<Empty> responseObserver) {
        contextAdminService.updateContext(toContextPropertiesUpdate(request),
                                          new GrpcAuthentication(authenticationProvider))
                           .subscribe(voidConsumer,
                                      error -> sendError(responseObserver, error),
                                      responseObserver::onCompleted);
    }

    /**
     * Deletes the named context. Whether the event store is kept follows the request's preserve
     * flag, which reads false when the client left it unset, because protobuf booleans default to
     * false.
     */
    @Override
    public void deleteContext(DeleteContextRequest request, StreamObserver<Empty> responseObserver) {
        contextAdminService.deleteContext(toRemoveContext(request), new GrpcAuthentication(authenticationProvider))
                           .subscribe(voidConsumer,
                                      error -> sendError(responseObserver, error),
                                      responseObserver::onCompleted);
    }

    /**
     * Shared error path for every RPC here: any Throwable from the service or from a mapping step
     * is converted by GrpcExceptionBuilder before it is passed to onError.
     */
    private void sendError(StreamObserver<?> responseObserver, Throwable error) {
        responseObserver.onError(GrpcExceptionBuilder.build(error));
    }

    @Nonnull
    private ContextPropertiesUpdate toContextPropertiesUpdate(UpdateContextPropertiesRequest request) {
        // Adapter over the request rather than a copy: each accessor reads the protobuf field when
        // it is called. Following protobuf getter defaults, an unset name comes back as an empty
        // string and an unset metadata map as an empty map.
        return new ContextPropertiesUpdate() {
            @NotNull
            @Override
            public Map<String, String> metaDataMap() {
                return request.getMetaDataMap();
            }

            @NotNull
            @Override
            public String contextName() {
                return request.getName();
            }
        };
    }

    @Nonnull
    private ReplicationGroupContext toReplicationGroupContext(CreateContextRequest request) {
        // Exposes the creation request's replication group, DCB flag, context name and metadata as
        // a ReplicationGroupContext; an unset DCB flag reads as false.
        return new ReplicationGroupContext() {
            @Nonnull
            @Override
            public String replicationGroupName() {
                return request.getReplicationGroupName();
            }

            @Override
            public boolean dcbContext() {
                return request.getDcbContext();
            }

            @Nonnull
            @Override
            public String contextName() {
                return request.getName();
            }

            @Nonnull
            @Override
            public Map<String, String> metaDataMap() {
                return request.getMetaDataMap();
            }
        };
    }

    @Nonnull
    private RemoveContext toRemoveContext(DeleteContextRequest request) {
        // Minimal RemoveContext view of the delete request, holding only the name and the preserve
        // flag.
        return new RemoveContext() {
            @Nonnull
            @Override
            public String name() {
                return request.getName();
            }

            @Override
            public boolean preserveEventStore() {
                return request.getPreserveEventStore();
            }
        };
    }
}
