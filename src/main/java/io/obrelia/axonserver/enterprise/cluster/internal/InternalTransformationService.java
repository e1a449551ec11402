/*
 * Serves the internal gRPC transformation API by turning each request into a call on the
 * EventStoreTransformationService and relaying the reactive result to the response observer. Each
 * request's principal is reduced to a username authentication before the call. Single-result
 * operations complete the stream when their result finishes and forward any error to onError. The
 * listing operation streams one converted Transformation message per element. The bean is created
 * only when the event-transformation property is true or absent.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import com.google.protobuf.Empty;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.event.Transformation;
import io.obrelia.axonserver.grpc.event.TransformationId;
import io.obrelia.axonserver.grpc.event.TransformationState;
import io.obrelia.axonserver.grpc.event.TransformedEvent;
import io.obrelia.axonserver.grpc.internal.transformation.EnabledRequest;
import io.obrelia.axonserver.grpc.internal.transformation.EnabledResponse;
import io.obrelia.axonserver.grpc.internal.transformation.InternalApplyTransformationRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalCancelTransformationRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalStartTransformationRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationServiceGrpc;
import io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationsRequest;
import io.grpc.ServerInterceptor;
import io.grpc.stub.StreamObserver;

import java.time.Instant;
import java.util.List;

import org.hibernate.boot.model.naming.IllegalIdentifierException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Controller;

import reactor.core.publisher.Mono;

@Controller
@ConditionalOnProperty(value = "obrelia.axonserver.event-transformation.enabled", matchIfMissing = true)
public class InternalTransformationService
        extends InternalTransformationServiceGrpc.InternalTransformationServiceImplBase implements
        AxonServerInternalService {

    private final EventStoreTransformationService transformationService;

    public InternalTransformationService(EventStoreTransformationService transformationService) {
        this.transformationService = transformationService;
    }

    /**
     * Always reports transformations as enabled, without consulting the transformation service.
     */
    @Override
    public void enabled(EnabledRequest request, StreamObserver<EnabledResponse> responseObserver) {
        responseObserver.onNext(EnabledResponse.newBuilder().setEnabled(true).build());
        responseObserver.onCompleted();
    }

    /**
     * Delegates to the interface's default interceptors and adds none of its own.
     */
    @Override
    public List<ServerInterceptor> interceptors() {
        return AxonServerInternalService.super.interceptors();
    }

    @Override
    public boolean requiresContextInterceptor() {
        return false;
    }

    /**
     * Both event actions share the context, transformation id and sequence; the request case
     * decides whether the event at the given token is replaced or deleted.
     */
    @Override
    public void transform(InternalTransformRequest request, StreamObserver<Empty> responseObserver) {
        String context = request.getContext();
        String transformationId = request.getTransformationId().getId();
        long sequence = request.getSequence();

        Mono<Void> result;
        switch (request.getRequestCase()) {
            case EVENT:
                TransformedEvent event = request.getEvent();
                result = transformationService.replaceEvent(context,
                                                            transformationId,
                                                            event.getToken(),
                                                            event.getEvent(),
                                                            sequence,
                                                            toAuthentication(request
                                                                                     .getPrincipal()));
                break;
            case DELETE_EVENT:
                result = transformationService.deleteEvent(context,
                                                           transformationId,
                                                           request.getDeleteEvent().getToken(),
                                                           sequence,
                                                           toAuthentication(request.getPrincipal()));
                break;
            // Unsupported cases are reported through the returned Mono rather than thrown, so they
            // reach the client through onError below like any other failure.
            default:
                result = Mono.error(new IllegalIdentifierException(
                        "The transformation action request type is not supported: "
                                + request.getRequestCase()));
        }

        // A Mono<Void> emits no value, so on success the stream is completed by the third
        // callback.
        result.subscribe(x -> responseObserver.onCompleted(),
                         responseObserver::onError,
                         responseObserver::onCompleted);
    }

    @Override
    public void transformations(InternalTransformationsRequest request,
                                StreamObserver<Transformation> responseObserver) {
        // Each transformation is converted and sent as it arrives, and the stream completes when
        // the sequence ends.
        transformationService
                .transformations(request.getContext(), toAuthentication(request.getPrincipal()))
                .subscribe(transformation -> responseObserver.onNext(toTransformation(transformation)),
                           responseObserver::onError,
                           responseObserver::onCompleted);
    }

    @Override
    public void applyTransformation(InternalApplyTransformationRequest request,
                                    StreamObserver<Empty> responseObserver) {
        // Passes the last sequence from the request along with the context and transformation id;
        // the result is relayed the same way as in transform.
        transformationService.startApplying(request.getContext(),
                                            request.getTransformationId().getId(),
                                            request.getLastSequence(),
                                            toAuthentication(request.getPrincipal()))
                             .subscribe(x -> responseObserver.onCompleted(),
                                        responseObserver::onError,
                                        responseObserver::onCompleted);
    }

    @Override
    public void cancelTransformation(InternalCancelTransformationRequest request,
                                     StreamObserver<Empty> responseObserver) {
        transformationService.cancel(request.getContext(),
                                     request.getTransformationId().getId(),
                                     toAuthentication(request.getPrincipal()))
                             .subscribe(x -> responseObserver.onCompleted(),
                                        responseObserver::onError,
                                        responseObserver::onCompleted);
    }

    /**
     * Only the user name is carried over from the principal; any other principal fields are
     * ignored.
     */
    private Authentication toAuthentication(Principal principal) {
        return new UsernameAuthentication(principal.getUser());
    }

    @Override
    public void compact(InternalCompactionRequest request, StreamObserver<Empty> responseObserver) {
        transformationService.startCompacting(request.getCompactionId().getId(),
                                              request.getContext(),
                                              toAuthentication(request.getPrincipal()))
                             .subscribe(x -> responseObserver.onCompleted(),
                                        responseObserver::onError,
                                        responseObserver::onCompleted);
    }

    /**
     * Absent optionals become values the protobuf can carry: no apply requester becomes an empty
     * string, and a missing applied time or last sequence becomes -1. An applied time is sent as
     * epoch milliseconds, so an Instant 1.5 seconds after the epoch becomes 1500.
     */
    private Transformation toTransformation(
            EventStoreTransformationService.Transformation transformation) {
        TransformationId id = TransformationId.newBuilder().setId(transformation.id()).build();
        Transformation.Builder builder = Transformation.newBuilder()
                                                       .setTransformationId(id)
                                                       .setContext(transformation.context())
                                                       .setDescription(transformation.description())
                                                       .setVersion(transformation.version())
                                                       .setApplyRequester(transformation.applyRequester().orElse(""))
                                                       .setAppliedAt(transformation.appliedAt().map(Instant::toEpochMilli).orElse(-1L))
                                                       .setSequence(transformation.lastSequence().orElse(-1L));
        // Each known status maps to the protobuf state of the same name; any other status throws
        // an IllegalStateException.
        switch (transformation.status()) {
            case CANCELLED:
                builder.setState(TransformationState.CANCELLED);
                break;
            case APPLYING:
                builder.setState(TransformationState.APPLYING);
                break;
            case ACTIVE:
                builder.setState(TransformationState.ACTIVE);
                break;
            case APPLIED:
                builder.setState(TransformationState.APPLIED);
                break;
            default:
                throw new IllegalStateException("unknown transformation status: " + transformation.status());
        }

        return builder.build();
    }

    /**
     * The id comes before the context here and in compact, whereas the apply and cancel calls take
     * the context first.
     */
    @Override
    public void startTransformation(InternalStartTransformationRequest request,
                                    StreamObserver<Empty> responseObserver) {
        transformationService.start(request.getTransformationId().getId(),
                                    request.getContext(),
                                    request.getDescription(),
                                    toAuthentication(request.getPrincipal()))
                             .subscribe(x -> responseObserver.onCompleted(),
                                        responseObserver::onError,
                                        responseObserver::onCompleted);
    }
}
