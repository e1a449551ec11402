/*
 * Schedules, reschedules and cancels events over gRPC by gathering the caller's context and client
 * details and passing them, with the request fields, to DcbEventSchedulerService. The service
 * returns asynchronous results, and each RPC answers from the whenComplete callback. A failure is
 * converted by GrpcExceptionBuilder and sent with onError; otherwise a single reply message is
 * sent, followed by onCompleted.
 */
package io.obrelia.axonserver.transport.grpc;

import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.DcbEventSchedulerService;
import io.obrelia.axonserver.grpc.AuthenticationProvider;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.ClientIdProvider;
import io.obrelia.axonserver.grpc.ContextProvider;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.event.dcb.CancelScheduledEventRequest;
import io.obrelia.axonserver.grpc.event.dcb.DcbEventSchedulerGrpc;
import io.obrelia.axonserver.grpc.event.dcb.RescheduleEventRequest;
import io.obrelia.axonserver.grpc.event.dcb.ScheduleEventRequest;
import io.obrelia.axonserver.grpc.event.dcb.ScheduleToken;
import io.grpc.stub.StreamObserver;

import org.springframework.stereotype.Controller;

/**
 * gRPC controller that delegates event scheduling requests to the DcbEventSchedulerService.
 */
@Controller
public class DcbEventSchedulerGrpcController extends DcbEventSchedulerGrpc.DcbEventSchedulerImplBase
        implements AxonServerClientService {

    private final DcbEventSchedulerService schedulerService;
    private final AuthenticationProvider authenticationProvider;
    private final ClientIdProvider clientIdProvider;
    private final ContextProvider contextProvider;

    /**
     * Instantiates DcbEventSchedulerGrpcController.
     *
     * @param contextProvider         the context provider
     * @param authenticationProvider  the authentication provider
     * @param schedulerService        the scheduler service
     * @param clientIdProvider        the client id provider
     */
    public DcbEventSchedulerGrpcController(
            ContextProvider contextProvider,
            AuthenticationProvider authenticationProvider, DcbEventSchedulerService schedulerService,
            ClientIdProvider clientIdProvider) {
        this.contextProvider = contextProvider;
        this.authenticationProvider = authenticationProvider;
        this.schedulerService = schedulerService;
        this.clientIdProvider = clientIdProvider;
    }

    /**
     * Pairs the client id from ClientIdProvider with the authenticated name, which is used as the
     * application name. It is called at the start of each RPC, so the service receives the
     * caller's identity together with the context from ContextProvider.
     */
    private ClientDetails.SimpleClientDetails currentClientDetails() {
        String clientId = clientIdProvider.getClientId();
        String applicationName = authenticationProvider.get().getName();
        return new ClientDetails.SimpleClientDetails(applicationName, clientId);
    }

    /**
     * Schedules the event for the requested instant and replies with the token that the service
     * completes with. When the request carries no event, null is passed rather than the protobuf
     * default instance, because hasEvent tells an unset field apart from an empty one.
     */
    @Override
    public void scheduleEvent(ScheduleEventRequest request, StreamObserver<ScheduleToken> responseObserver) {
        ClientDetails.SimpleClientDetails clientDetails = currentClientDetails();
        schedulerService.scheduleEvent(contextProvider.getContext(),
                                       clientDetails,
                                       request.getInstant(),
                                       request.hasEvent() ? request.getEvent() : null)
                        .whenComplete((token, throwable) -> {
                            // The throwable given to whenComplete may be a wrapper such as
                            // CompletionException when the failure arose in an earlier stage; it
                            // is passed to GrpcExceptionBuilder as received.
                            if (throwable != null) {
                                responseObserver.onError(GrpcExceptionBuilder.build(throwable));
                            } else {
                                responseObserver.onNext(ScheduleToken.newBuilder()
                                                                     .setToken(token)
                                                                     .build());
                                responseObserver.onCompleted();
                            }
                        });
    }

    /**
     * Reschedules the event behind the given token with a new instant and, optionally, a
     * replacement event, which is null when absent. The reply echoes the request's token, and the
     * value the service completes with is ignored.
     */
    @Override
    public void rescheduleEvent(RescheduleEventRequest request, StreamObserver<ScheduleToken> responseObserver) {
        ClientDetails.SimpleClientDetails clientDetails = currentClientDetails();
        schedulerService.rescheduleEvent(contextProvider.getContext(),
                                         clientDetails,
                                         request.getToken(),
                                         request.getInstant(),
                                         request.hasEvent() ? request.getEvent() : null)
                        .whenComplete((token, throwable) -> {
                            if (throwable != null) {
                                responseObserver.onError(GrpcExceptionBuilder.build(throwable));
                            } else {
                                responseObserver.onNext(ScheduleToken.newBuilder()
                                                                     .setToken(request.getToken())
                                                                     .build());
                                responseObserver.onCompleted();
                            }
                        });
    }

    /**
     * Cancels the scheduled event for the token. When the service's result completes normally,
     * whatever value it holds, the client receives an InstructionAck with success set to true.
     */
    @Override
    public void cancelScheduledEvent(CancelScheduledEventRequest request,
                                     StreamObserver<InstructionAck> responseObserver) {
        ClientDetails.SimpleClientDetails clientDetails = currentClientDetails();
        schedulerService.cancelScheduledEvent(contextProvider.getContext(),
                                              clientDetails,
                                              request.getToken())
                        .whenComplete((result, throwable) -> {
                            // A failed cancellation reaches the client only as a gRPC error, never
                            // as an ack with success set to false.
                            if (throwable != null) {
                                responseObserver.onError(GrpcExceptionBuilder.build(throwable));
                            } else {
                                responseObserver.onNext(InstructionAck.newBuilder()
                                                                     .setSuccess(true)
                                                                     .build());
                                responseObserver.onCompleted();
                            }
                        });
    }
}
