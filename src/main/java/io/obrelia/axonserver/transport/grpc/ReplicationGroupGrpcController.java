/*
 * Serves the replication-group admin gRPC calls by turning each protobuf request into the admin
 * API types and passing it to ReplicationGroupAdminService, together with a new GrpcAuthentication
 * built from the injected AuthenticationProvider. The four change calls (create, delete, add node,
 * remove node) wrap the request in an anonymous API object whose getters read the protobuf message
 * whenever they are called. They log any failure at info for client errors and at warn otherwise,
 * and they report the outcome to the gRPC observer only through onCompleted or onError. The three
 * read calls map each returned group or node into a protobuf overview and send it with onNext
 * before completing. Calls share no state beyond the injected service, the provider and the
 * logger.
 */
package io.obrelia.axonserver.transport.grpc;

import com.google.protobuf.Empty;

import io.obrelia.axonserver.admin.replicationgroup.api.RemoveReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupAdminService;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.exception.CriticalEventException;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.AuthenticationProvider;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.admin.CreateReplicationGroupRequest;
import io.obrelia.axonserver.grpc.admin.DeleteReplicationGroupRequest;
import io.obrelia.axonserver.grpc.admin.GetReplicationGroupRequest;
import io.obrelia.axonserver.grpc.admin.JoinReplicationGroup;
import io.obrelia.axonserver.grpc.admin.LeaveReplicationGroup;
import io.obrelia.axonserver.grpc.admin.NodeOverview;
import io.obrelia.axonserver.grpc.admin.ReplicationGroupAdminServiceGrpc;
import io.obrelia.axonserver.grpc.admin.ReplicationGroupMember;
import io.obrelia.axonserver.grpc.admin.ReplicationGroupOverview;
import io.obrelia.axonserver.grpc.admin.Role;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.rest.ReplicationGroupJSON;
import io.obrelia.axonserver.transport.rest.v2.NodesRestControllerV2;
import io.grpc.stub.StreamObserver;

import jakarta.annotation.Nonnull;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

@Controller
public class ReplicationGroupGrpcController extends ReplicationGroupAdminServiceGrpc.ReplicationGroupAdminServiceImplBase implements AxonServerClientService {

    /**
     * Does the real work for every call; this class only translates requests and results and
     * routes the outcome to the observer.
     */
    private final ReplicationGroupAdminService replicationGroupAdminService;
    /**
     * Never used directly by this class; a fresh GrpcAuthentication wrapping it goes with each
     * service call.
     */
    private final AuthenticationProvider authenticationProvider;
    /**
     * Shared no-op value handler for the four change calls: any value they emit is ignored, so the
     * client sees only completion or an error.
     */
    private static final Consumer<Void> emptyConsumer = v -> {
    };
    /**
     * Used only by the change calls' doOnError hooks; the read calls report errors without
     * logging.
     */
    private final Logger logger = LoggerFactory.getLogger(ReplicationGroupGrpcController.class);

    public ReplicationGroupGrpcController(ReplicationGroupAdminService replicationGroupAdminService,
                                          AuthenticationProvider authenticationProvider) {
        this.replicationGroupAdminService = replicationGroupAdminService;
        this.authenticationProvider = authenticationProvider;
    }

    /**
     * Every Throwable is turned into a gRPC error by GrpcExceptionBuilder.build, and that error
     * ends the call, so the observer must get no further signals afterwards.
     */
    private void handleError(StreamObserver<?> responseObserver, Throwable error) {
        responseObserver.onError(GrpcExceptionBuilder.build(error));
    }

    /**
     * The service result is subscribed here. The error reaches handleError after the doOnError
     * logging, and success is signalled only by onCompleted, because emptyConsumer drops any
     * emitted value.
     */
    @Override
    public void createReplicationGroup(CreateReplicationGroupRequest request, StreamObserver<Empty> responseObserver) {
        // The request is wrapped, not copied: name() and members() read the protobuf message on
        // each call, and members() builds a new list of new member objects every time it is
        // called.
        replicationGroupAdminService.createReplicationGroup(new ReplicationGroup() {
                    @Nonnull
                    @Override
                    public List<io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember> members() {
                        return request.getMembersList().stream()
                                      .map(m -> new io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember() {
                                          @Nonnull
                                          @Override
                                          public io.obrelia.axonserver.admin.replicationgroup.api.Role role() {
                                              // The protobuf enum name, with every match of the
                                              // regular expression passed to replaceAll removed,
                                              // must equal an API Role constant exactly. Otherwise
                                              // valueOf throws IllegalArgumentException at the
                                              // moment role() is read.
                                              return io.obrelia.axonserver.admin.replicationgroup.api.Role.valueOf(
                                                      m.getRole().name().replaceAll(SerializedEvent.F(""), ""));
                                          }

                                          @Nonnull
                                          @Override
                                          public String nodeName() {
                                              return m.getNodeName();
                                          }

                                          @Override
                                          public String toString() {
                                              // Role and node name are joined with no separator
                                              // between them.
                                              return String.format("%s%s", role(), nodeName());
                                          }
                                      })
                                      .collect(Collectors.toList());
                    }

                    @Nonnull
                    @Override
                    public String name() {
                        // An unset string field in a protobuf message reads as the empty string,
                        // so a missing name reaches the service as "" rather than null.
                        return request.getName();
                    }
                },
                new GrpcAuthentication(authenticationProvider))
                            .doOnError(p -> {
                                // isClientException decides only the log level: client-side errors
                                // go to info and all others to warn, both with the throwable
                                // attached. doOnError does not consume the error, so it still
                                // reaches handleError below.
                                if (MessagingPlatformException.isClientException(p)) {
                                    logger.info(ReplicationGroupJSON.F(""), p);
                                } else {
                                    logger.warn(NodesRestControllerV2.F(""), p);
                                }
                            })
                            .subscribe(emptyConsumer,
                                       e -> handleError(responseObserver, e),
                                       responseObserver::onCompleted);
    }

    /**
     * Deletes a group. Completion or error is reported the same way as in createReplicationGroup.
     */
    @Override
    public void deleteReplicationGroup(DeleteReplicationGroupRequest request,
                                       StreamObserver<Empty> responseObserver) {
        // preserveEventStore is read from the request each time it is asked for; an unset protobuf
        // bool field reads as false.
        replicationGroupAdminService.deleteReplicationGroup(new RemoveReplicationGroup() {
                                                                @Override
                                                                public boolean preserveEventStore() {
                                                                    return request.getPreserveEventStore();
                                                                }

                                                                @Nonnull
                                                                @Override
                                                                public String name() {
                                                                    return request.getName();
                                                                }
                                                            },
                                                            new GrpcAuthentication(authenticationProvider))
                                    .doOnError(p -> {
                                        // Same split as for create: the level depends on
                                        // isClientException, and the error continues on to
                                        // handleError.
                                        if (MessagingPlatformException.isClientException(p)) {
                                            logger.info(ReplicationGroupJSON.F(""), p);
                                        } else {
                                            logger.warn(NodesRestControllerV2.F(""), p);
                                        }
                                    })
                                    .subscribe(emptyConsumer,
                                               e -> handleError(responseObserver, e),
                                               responseObserver::onCompleted);
    }

    /**
     * Adds one node to one group in a given role. The three getters read the request lazily, as in
     * createReplicationGroup.
     */
    @Override
    public void addNodeToReplicationGroup(JoinReplicationGroup request,
                                          StreamObserver<Empty> responseObserver) {
        replicationGroupAdminService
                .addNodeToReplicationGroup(new io.obrelia.axonserver.admin.replicationgroup.api.JoinReplicationGroup() {
                                               @Override
                                               public io.obrelia.axonserver.admin.replicationgroup.api.Role role() {
                                                   // Resolved like the member roles in
                                                   // createReplicationGroup, but the pattern given to
                                                   // replaceAll comes from CriticalEventException.F. A
                                                   // name left without a matching API Role constant
                                                   // makes valueOf throw when role() is read.
                                                   return io.obrelia.axonserver.admin.replicationgroup.api.Role.valueOf(
                                                           request.getRole().name().replaceAll(CriticalEventException.F(""), ""));
                                               }

                                               @Nonnull
                                               @Override
                                               public String replicationGroup() {
                                                   return request.getReplicationGroupName();
                                               }

                                               @Nonnull
                                               @Override
                                               public String node() {
                                                   return request.getNodeName();
                                               }
                                           },
                                           new GrpcAuthentication(authenticationProvider))
                .doOnError(p -> {
                    // Client errors are logged at info and other errors at warn; either way the
                    // error still ends the call through handleError.
                    if (MessagingPlatformException.isClientException(p)) {
                        logger.info(ReplicationGroupJSON.F(""), p);
                    } else {
                        logger.warn(NodesRestControllerV2.F(""), p);
                    }
                })
                .subscribe(emptyConsumer,
                           e -> handleError(responseObserver, e),
                           responseObserver::onCompleted);
    }

    /**
     * Removes one node from one group. The preserveEventStore flag, node name and group name are
     * forwarded from the request unchanged.
     */
    @Override
    public void removeNodeFromReplicationGroup(LeaveReplicationGroup request,
                                               StreamObserver<Empty> responseObserver) {
        replicationGroupAdminService
                .removeNodeFromReplicationGroup(new io.obrelia.axonserver.admin.replicationgroup.api.LeaveReplicationGroup() {
                                                    @Override
                                                    public boolean preserveEventStore() {
                                                        // An unset flag reads as false, like the delete
                                                        // request's flag.
                                                        return request.getPreserveEventStore();
                                                    }

                                                    @Nonnull
                                                    @Override
                                                    public String node() {
                                                        return request.getNodeName();
                                                    }

                                                    @Nonnull
                                                    @Override
                                                    public String replicationGroup() {
                                                        return request.getReplicationGroupName();
                                                    }
                                                },
                                                new GrpcAuthentication(authenticationProvider))
                .doOnError(p -> {
                    // Same logging split as the other change calls; logging never swallows the
                    // error.
                    if (MessagingPlatformException.isClientException(p)) {
                        logger.info(ReplicationGroupJSON.F(""), p);
                    } else {
                        logger.warn(NodesRestControllerV2.F(""), p);
                    }
                })
                .subscribe(emptyConsumer,
                           e -> handleError(responseObserver, e),
                           responseObserver::onCompleted);
    }

    /**
     * Streams exactly the one overview the service emits for the named group and then completes.
     * An error from the lookup or from the mapping is converted by handleError.
     */
    @Override
    public void getReplicationGroup(GetReplicationGroupRequest request,
                                    StreamObserver<ReplicationGroupOverview> responseObserver) {
        // pendingSince becomes its getTime() value, or -1 when it is null, so clients can tell an
        // absent timestamp from a real one. Each member role maps to the protobuf constant named
        // "ROLE_" plus the API role's name. A name with no such constant makes valueOf throw
        // inside map, and that error reaches handleError instead of a response.
        replicationGroupAdminService
                .getReplicationGroup(request.getName(), new GrpcAuthentication(authenticationProvider))

                .map(r -> ReplicationGroupOverview.newBuilder()
                                                  .setName(r.name())
                                                  .setChangePending(r.changePending())
                                                  .setPendingSince(
                                                          r.pendingSince() != null ? r.pendingSince().getTime() : -1)
                                                  .addAllContexts(r.contexts().stream()
                                                                   .map(AdminContext::getName)
                                                                   .collect(Collectors.toList()))
                                                  .addAllMembers(r.members().stream()
                                                                  .map(m -> ReplicationGroupMember.newBuilder()
                                                                                                  .setNodeName(
                                                                                                          m.getClusterNode()
                                                                                                           .getName())
                                                                                                  .setHost(m
                                                                                                                   .getClusterNode()
                                                                                                                   .getHostName())
                                                                                                  .setPort(m
                                                                                                                   .getClusterNode()
                                                                                                                   .getGrpcPort())
                                                                                                  .setPendingDelete(
                                                                                                          m.isPendingDelete())
                                                                                                  .setRole(Role
                                                                                                                   .valueOf(
                                                                                                                           "ROLE_"
                                                                                                                                   + m.getRole()
                                                                                                                                      .name()))
                                                                                                  .build())
                                                                  .collect(Collectors.toList()))
                                                  .build())
                .subscribe(responseObserver::onNext,
                           e -> handleError(responseObserver, e),
                           responseObserver::onCompleted);
    }

    /**
     * Streams one overview per group the service returns, then completes; an empty result
     * completes with no messages.
     */
    @Override
    public void getReplicationGroups(Empty request, StreamObserver<ReplicationGroupOverview> responseObserver) {
        // The mapping matches getReplicationGroup: -1 stands for a null pendingSince, context
        // names are taken from AdminContext, and member roles are looked up as "ROLE_" plus the
        // API role name.
        replicationGroupAdminService.getReplicationGroups(new GrpcAuthentication(authenticationProvider))

                                    .map(r -> ReplicationGroupOverview.newBuilder()
                                                                      .setName(r.name())
                                                                      .setChangePending(r.changePending())
                                                                      .setPendingSince(r.pendingSince() != null ?
                                                                                               r.pendingSince()
                                                                                                .getTime() : -1)
                                                                      .addAllContexts(r.contexts().stream()
                                                                                       .map(AdminContext::getName)
                                                                                       .collect(Collectors.toList()))
                                                                      .addAllMembers(r.members().stream()
                                                                                      .map(m -> ReplicationGroupMember
                                                                                              .newBuilder()
                                                                                              .setNodeName(m
                                                                                                                   .getClusterNode()
                                                                                                                   .getName())
                                                                                              .setHost(m
                                                                                                               .getClusterNode()
                                                                                                               .getHostName())
                                                                                              .setPort(m
                                                                                                               .getClusterNode()
                                                                                                               .getGrpcPort())
                                                                                              .setPendingDelete(m
                                                                                                                        .isPendingDelete())
                                                                                              .setRole(Role.valueOf(
                                                                                                      "ROLE_"
                                                                                                              + m
                                                                                                              .getRole()
                                                                                                              .name()))
                                                                                              .build())
                                                                                      .collect(Collectors.toList()))
                                                                      .build())
                                    .subscribe(responseObserver::onNext,
                                               e -> handleError(responseObserver, e),
                                               responseObserver::onCompleted);
    }

    /**
     * Streams one NodeOverview per node the service returns, then completes.
     */
    @Override
    public void getNodes(Empty request, StreamObserver<NodeOverview> responseObserver) {
        // Tags and replication group names are copied whole into the protobuf builder. Errors go
        // to onError as they are, without GrpcExceptionBuilder and without logging.
        replicationGroupAdminService
                .getNodes(new GrpcAuthentication(authenticationProvider))
                .map(n -> NodeOverview.newBuilder()
                                      .setNodeName(n.nodeName())
                                      .setGrpcPort(n.grpcPort())
                                      .setHttpPort(n.httpPort())
                                      .setHostName(n.hostName())
                                      .putAllTags(n.tags())
                                      .addAllReplicationGroups(n.replicationGroups())
                                      .build())
                .subscribe(responseObserver::onNext, responseObserver::onError, responseObserver::onCompleted);
    }


}
