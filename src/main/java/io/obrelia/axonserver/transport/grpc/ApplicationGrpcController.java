/*
 * Exposes application administration as gRPC operations by converting each protobuf request into a
 * call on ApplicationAdminService and each result back into protobuf messages. Every RPC builds a
 * fresh GrpcAuthentication from the shared AuthenticationProvider, so the service sees the caller
 * of that particular request. The service returns reactive publishers; each one is mapped to the
 * gRPC response type and subscribed so that values go to onNext, failures go through sendError,
 * and completion goes to onCompleted. The private convert methods copy nested service records
 * (applications, clients, processors, segments, queries) into their protobuf builders field by
 * field.
 */
package io.obrelia.axonserver.transport.grpc;

import com.google.protobuf.Empty;

import io.obrelia.axonserver.admin.application.api.ApplicationAdminService;
import io.obrelia.axonserver.admin.application.api.ApplicationContextRoleRequest;
import io.obrelia.axonserver.grpc.AuthenticationProvider;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.admin.ApplicationAdminServiceGrpc;
import io.obrelia.axonserver.grpc.admin.ApplicationContextRole;
import io.obrelia.axonserver.grpc.admin.ApplicationId;
import io.obrelia.axonserver.grpc.admin.ApplicationOverview;
import io.obrelia.axonserver.grpc.admin.ApplicationRequest;
import io.obrelia.axonserver.grpc.admin.Client;
import io.obrelia.axonserver.grpc.admin.ClientApplication;
import io.obrelia.axonserver.grpc.admin.ConnectedApplicationOverview;
import io.obrelia.axonserver.grpc.admin.ContextId;
import io.obrelia.axonserver.grpc.admin.QueryInfo;
import io.obrelia.axonserver.grpc.admin.Token;
import io.obrelia.axonserver.util.StringUtils;
import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.annotation.Nonnull;
import org.springframework.stereotype.Controller;

/**
 * Registered as a Spring controller and extends the generated gRPC base class, so each overridden
 * method here is the server-side handler for the RPC of the same name.
 */
@Controller
public class ApplicationGrpcController extends ApplicationAdminServiceGrpc.ApplicationAdminServiceImplBase implements
        AxonServerClientService {

    /**
     * All reads and changes are delegated to this service; the controller only translates messages
     * and holds no state of its own.
     */
    private final ApplicationAdminService applicationService;
    /**
     * Wrapped in a new GrpcAuthentication on every call rather than once in the constructor, so
     * authentication is resolved per request.
     */
    private final AuthenticationProvider authenticationProvider;

    public ApplicationGrpcController(ApplicationAdminService applicationService,
                                     AuthenticationProvider authenticationProvider) {
        this.applicationService = applicationService;
        this.authenticationProvider = authenticationProvider;
    }

    /**
     * Every value the service emits becomes one Token message. An error from the publisher reaches
     * the client as a gRPC error built by GrpcExceptionBuilder, and onCompleted is called only
     * when the publisher completes normally.
     */
    @Override
    public void refreshToken(ApplicationId request, StreamObserver<Token> responseObserver) {
        applicationService.refreshToken(request.getApplicationName(), new GrpcAuthentication(authenticationProvider))
                          .map(token -> Token.newBuilder()
                                             .setToken(token)
                                             .build())
                          .subscribe(responseObserver::onNext,
                                     error -> sendError(responseObserver, error),
                                     responseObserver::onCompleted);
    }

    /**
     * Each emitted overview becomes one ConnectedApplicationOverview holding the converted
     * applications and the node names passed through unchanged.
     */
    @Override
    public void getConnectedApplicationsByContext(ContextId request,
                                                  StreamObserver<ConnectedApplicationOverview> responseObserver) {
        applicationService.getConnectedApplicationsByContext(request.getContextName(),
                                                             new GrpcAuthentication(authenticationProvider))
                          .map(connectedOverview -> {
                                   // Applications carry nested clients, processors and segments,
                                   // so they are converted in depth before being added to the
                                   // outer builder.
                                   List<ClientApplication> applications = convertClientApplications(connectedOverview.applications());

                                   return ConnectedApplicationOverview.newBuilder()
                                                                      .addAllApplications(applications)
                                                                      .addAllNodes(connectedOverview.nodes())
                                                                      .build();
                               }
                          )
                          .subscribe(responseObserver::onNext, error -> sendError(responseObserver, error),
                                     responseObserver::onCompleted);
    }

    /**
     * Builds one protobuf ClientApplication per service record, keeping list order; clients and
     * queries go through their own converters while command names are copied as they are. An empty
     * input list gives an empty result.
     */
    private List<ClientApplication> convertClientApplications(List<io.obrelia.axonserver.admin.application.api.ClientApplication> clientApplications) {
        return clientApplications.stream()
                                 .map(application -> ClientApplication.newBuilder()
                                                                      .setName(application.name())
                                                                      .addAllClients(convertClients(application.clients()))
                                                                      .addAllQueries(convertQueries(application.queries()))
                                                                      .addAllCommands(application.commands())
                                                                      .build())
                                 .collect(Collectors.toList());
    }

    /**
     * Each query keeps its request name and its full list of response types, in the same order as
     * the input.
     */
    private List<QueryInfo> convertQueries(List<io.obrelia.axonserver.admin.application.api.QueryInfo> queries) {
        return queries.stream().map(query -> QueryInfo.newBuilder()
                                                      .setRequest(query.request())
                                                      .addAllResponseTypes(query.responseTypes())
                                                      .build())
                      .collect(Collectors.toList());
    }

    /**
     * The protobuf request is adapted lazily by toApplicationRequest instead of being copied, and
     * the service's answer is sent back as a single Token message.
     */
    @Override
    public void createOrUpdateApplication(ApplicationRequest request, StreamObserver<Token> responseObserver) {
        applicationService.createOrUpdateApplication(toApplicationRequest(request),
                                                     new GrpcAuthentication(authenticationProvider))
                          .map(token -> Token.newBuilder()
                                             .setToken(token)
                                             .build())
                          .subscribe(responseObserver::onNext, error -> sendError(responseObserver, error),
                                     responseObserver::onCompleted);
    }

    private io.obrelia.axonserver.admin.application.api.ApplicationRequest toApplicationRequest(ApplicationRequest request) {
        return new io.obrelia.axonserver.admin.application.api.ApplicationRequest() {
            @Override
            public @Nonnull
            String name() {
                return request.getApplicationName();
            }

            @Override
            public @Nonnull
            Map<String, String> metaData() {
                return request.getMetaDataMap();
            }

            @Override
            public @Nonnull
            String description() {
                return request.getDescription();
            }

            @Override
            public @Nonnull
            String token() {
                return request.getToken();
            }

            @Override
            public @Nonnull
            List<ApplicationContextRoleRequest> rolesPerContext() {
                // A new list of adapters is built on every call to rolesPerContext, one per
                // protobuf role entry and in the same order.
                return request.getRolesPerContextList().stream().map(role -> new ApplicationContextRoleRequest() {
                    @Override
                    public @Nonnull
                    List<String> roles() {
                        return role.getRolesList();
                    }

                    @Override
                    public String toString() {
                        // Joins the roles with commas and appends "@" plus the context as the
                        // suffix, so roles READ and WRITE in context ctx give "READ,WRITE@ctx";
                        // with no roles the result is just "@ctx".
                        return role.getRolesList().stream().collect(Collectors.joining(",", "", "@" + role.getContext()));
                    }

                    @Override
                    public @Nonnull
                    String context() {
                        return role.getContext();
                    }
                }).collect(Collectors.toList());
            }
        };
    }

    /**
     * Each emitted service overview is converted by convertApplicationOverview and sent as one
     * ApplicationOverview.
     */
    @Override
    public void getApplication(ApplicationId request, StreamObserver<ApplicationOverview> responseObserver) {
        applicationService.getApplication(request.getApplicationName(),
                                          new GrpcAuthentication(authenticationProvider))
                          .map(this::convertApplicationOverview)
                          .subscribe(responseObserver::onNext, error -> sendError(responseObserver, error),
                                     responseObserver::onCompleted);
    }

    /**
     * Unlike getApplication, this can stream several messages: one ApplicationOverview per
     * application the publisher emits, followed by one completion.
     */
    @Override
    public void getApplications(Empty request, StreamObserver<ApplicationOverview> responseObserver) {
        applicationService.getApplications(new GrpcAuthentication(authenticationProvider))
                          .map(this::convertApplicationOverview)
                          .subscribe(responseObserver::onNext, error -> sendError(responseObserver, error),
                                     responseObserver::onCompleted);
    }

    /**
     * Emitted values are discarded, so the client is told only of completion or of an error.
     */
    @Override
    public void deleteApplication(ApplicationId request, StreamObserver<Empty> responseObserver) {
        applicationService.deleteApplication(request.getApplicationName(),
                                             new GrpcAuthentication(authenticationProvider))
                          .subscribe(ignored -> {
                                     },
                                     error -> sendError(responseObserver, error),
                                     responseObserver::onCompleted);
    }

    /**
     * Copies name, description and metadata, then turns each context-role record into an
     * ApplicationContextRole with its context and role list.
     */
    private ApplicationOverview convertApplicationOverview(io.obrelia.axonserver.admin.application.api.ApplicationOverview overview) {
        ApplicationOverview.Builder builder = ApplicationOverview.newBuilder()
                                                                 .setApplicationName(overview.name())
                                                                 .setDescription(overview.description())
                                                                 .putAllMetaData(overview.metaData());
        // Role entries keep the order of overview.rolesPerContext(); an empty list adds none.
        builder.addAllRolesPerContext(
                overview.rolesPerContext().stream().map(role -> ApplicationContextRole.newBuilder()
                                                                                      .setContext(role.context())
                                                                                      .addAllRoles(role.roles())
                                                                                      .build())
                        .collect(Collectors.toList()));
        // Sets the description again only when StringUtils.isEmpty reports it as non-empty; the
        // builder already holds the same value from the chain above.
        if (!StringUtils.isEmpty(overview.description())) {
            builder.setDescription(overview.description());
        }

        return builder.build();
    }


    /**
     * Each client keeps its name and node, and its event processors are converted in depth by
     * convertEventProcessors.
     */
    private List<Client> convertClients(List<io.obrelia.axonserver.admin.application.api.Client> clients) {
        return clients.stream().map(client -> Client.newBuilder()
                                                    .setName(client.name())
                                                    .setNode(client.node())
                                                    .addAllProcessors(convertEventProcessors(client.processors()))
                                                    .build())
                      .collect(Collectors.toList());
    }

    /**
     * Copies every processor attribute one-to-one into the control-protocol EventProcessorInfo,
     * including mode, thread counts, running and error flags, token store id, streaming flag and
     * load-balancing strategy name. Segment statuses are converted separately so the nesting is
     * kept.
     */
    private List<io.obrelia.axonserver.grpc.control.EventProcessorInfo> convertEventProcessors(List<io.obrelia.axonserver.admin.application.api.EventProcessorInfo> eventProcessors) {
        return eventProcessors.stream().map(info -> io.obrelia.axonserver.grpc.control.EventProcessorInfo.newBuilder()
                                                                                                        .setProcessorName(
                                                                                                                info.processorName())
                                                                                                        .setMode(info.mode())
                                                                                                        .setActiveThreads(
                                                                                                                info.activeThreads())
                                                                                                        .setRunning(info.running())
                                                                                                        .setError(info.error())
                                                                                                        .addAllSegmentStatus(
                                                                                                                convertSegmentStatuses(
                                                                                                                        info.segments()))
                                                                                                        .setAvailableThreads(
                                                                                                                info.availableThreads())
                                                                                                        .setTokenStoreIdentifier(
                                                                                                                info.tokenStoreIdentifier())
                                                                                                        .setIsStreamingProcessor(
                                                                                                                info.isStreamingProcessor())
                                                                                                        .setLoadBalancingStrategyName(
                                                                                                                info.loadBalancingStrategyName())
                                                                                                        .build())
                              .collect(Collectors.toList());
    }

    /**
     * Each segment status keeps its id, caught-up and replaying flags, onePartOf value, token
     * position and error state, in input order.
     */
    private List<io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus> convertSegmentStatuses(List<io.obrelia.axonserver.admin.application.api.SegmentStatus> segmentStatus) {
        return segmentStatus.stream().map(segment -> io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus.newBuilder()
                                                                                                                        .setSegmentId(
                                                                                                                                segment.segmentId())
                                                                                                                        .setCaughtUp(
                                                                                                                                segment.caughtUp())
                                                                                                                        .setReplaying(
                                                                                                                                segment.replaying())
                                                                                                                        .setOnePartOf(
                                                                                                                                segment.onePartOf())
                                                                                                                        .setTokenPosition(
                                                                                                                                segment.tokenPosition())
                                                                                                                        .setErrorState(
                                                                                                                                segment.errorState())
                                                                                                                        .build())
                            .collect(Collectors.toList());
    }

    /**
     * Shared by every RPC so failures reach the client in one form: the Throwable is turned into a
     * gRPC error by GrpcExceptionBuilder and ends the stream through onError.
     */
    private void sendError(StreamObserver<?> responseObserver, Throwable error) {
        responseObserver.onError(GrpcExceptionBuilder.build(error));
    }
}
