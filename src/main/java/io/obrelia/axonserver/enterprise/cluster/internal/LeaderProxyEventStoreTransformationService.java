/*
 * Implements the event store transformation operations by sending each one as a gRPC call over the
 * channel that LeaderChannelProvider returns for the given context. Each public method builds an
 * internal protobuf request that carries the caller's user name as principal. It then creates a
 * fresh async stub on that channel and adapts the StreamObserver callbacks to Reactor through
 * MonoStreamObserver or FluxStreamObserver. The calls are lazy: nothing is sent until the returned
 * Mono or Flux is subscribed, and each new subscription sends the request again. The single-result
 * operations discard the Empty reply and only signal completion or error.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import com.google.protobuf.Empty;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.event.DeletedEvent;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.TransformationId;
import io.obrelia.axonserver.grpc.event.TransformedEvent;
import io.obrelia.axonserver.grpc.internal.transformation.CompactionId;
import io.obrelia.axonserver.grpc.internal.transformation.InternalApplyTransformationRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalCancelTransformationRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalStartTransformationRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest;
import io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationServiceGrpc;
import io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationsRequest;

import org.jetbrains.annotations.NotNull;

import reactor.core.publisher.Flux;
import reactor.core.publisher.FluxSink;
import reactor.core.publisher.Mono;
import reactor.core.publisher.MonoSink;

/**
 * An implementation for {@link EventStoreTransformationService} interface that forwards requests to the current leader
 * cluster node.
 *
 */
public class LeaderProxyEventStoreTransformationService implements EventStoreTransformationService {

    /**
     * Asked for a channel on every subscription through stubFor; the channel is never cached here.
     */
    private final LeaderChannelProvider channelProvider;
    private final String defaultContext;


    public LeaderProxyEventStoreTransformationService(LeaderChannelProvider channelProvider,
                                                      String defaultContext) {
        this.channelProvider = channelProvider;
        this.defaultContext = defaultContext;
    }

    @Override
    public Mono<Void> start(String id, String context, String description, @NotNull Authentication authentication) {
        // Mono.create runs this lambda once per subscriber. then() discards the Empty reply,
        // leaving only completion or the error reported by the observer.
        return Mono.<Empty>create(sink -> stubFor(context).startTransformation(buildStartRequest(id,
                                                                                         context,
                                                                                         description,
                                                                                         authentication),
                                                                        new MonoStreamObserver<>(sink)))
                   .then();
    }

    @Override
    public Mono<Void> replaceEvent(String context, String transformationId, long token, Event event,
                                   long sequence, @NotNull Authentication authentication) {
        // Replacement and deletion share the transform RPC. Their requests differ only in whether
        // an event or a delete marker is set.
        return Mono.<Empty>create(sink -> stubFor(context)
                .transform(buildReplaceRequest(context, transformationId, token, event, sequence, authentication),
                           new MonoStreamObserver<>(sink))).then();
    }

    private InternalTransformRequest buildReplaceRequest(String context,
                                                         String transformationId,
                                                         long token, Event event, long sequence,
                                                         Authentication authentication) {
        // The replacement event is paired with the given token, and the sequence travels
        // separately on the request.
        TransformedEvent transformedEvent = TransformedEvent.newBuilder().setEvent(event)
                                                            .setToken(token)
                                                            .build();
        return InternalTransformRequest.newBuilder()
                                       .setPrincipal(toPrincipal(authentication))
                                       .setTransformationId(toTransformationId(transformationId))
                                       .setContext(context)
                                       .setSequence(sequence)
                                       .setEvent(transformedEvent)
                                       .build();
    }

    /**
     * A new stub is created per call, which stays cheap because a gRPC stub only wraps the
     * channel.
     */
    private InternalTransformationServiceGrpc.InternalTransformationServiceStub stubFor(String context) {
        return InternalTransformationServiceGrpc.newStub(channelProvider.channel(context));
    }

    @Override
    public Mono<Void> cancel(String context, String transformationId, @NotNull Authentication authentication) {
        // buildCancelRequest takes the transformation id before the context, the reverse of this
        // method's parameters, so the argument order here matters.
        return Mono.<Empty>create(sink -> stubFor(context).cancelTransformation(buildCancelRequest(transformationId,
                                                                                        context,
                                                                                        authentication),
                                                                         new MonoStreamObserver<>(sink))).then();
    }

    @Override
    public Mono<Void> startCompacting(String compactionId, String context, @NotNull Authentication authentication) {
        // The compaction id is wrapped in a CompactionId message by buildCompactionRequest.
        return Mono.<Empty>create(sink -> stubFor(context).compact(buildCompactionRequest(compactionId,
                                                                                   context,
                                                                                   authentication),
                                                            new MonoStreamObserver<>(sink))).then();
    }

    @Override
    public Mono<Void> startApplying(String context, String transformationId, long lastSequence,
                                    @NotNull Authentication authentication) {
        // lastSequence is passed to the apply request unchanged.
        return Mono.<Empty>create(sink -> stubFor(context).applyTransformation(buildApplyRequest(context,
                                                                                          transformationId,
                                                                                          lastSequence,
                                                                                          authentication),
                                                                        new MonoStreamObserver<>(sink))).then();
    }

    @Override
    public Flux<Transformation> transformations(String context, @NotNull Authentication authentication) {
        // This is a server-streaming call. Each protobuf Transformation is wrapped in
        // GrpcTransformation as it arrives, and the fully qualified name keeps it apart from the
        // Transformation type in the return signature.
        return Flux.<io.obrelia.axonserver.grpc.event.Transformation>create(sink -> stubFor(context).transformations(buildTransformationsRequest(
                context,
                authentication),
                                                                               new FluxStreamObserver<>(sink)))
                   .map(GrpcTransformation::new);
    }

    @Override
    public Mono<Void> deleteEvent(String context, String transformationId, long token, long sequence,
                                  @NotNull Authentication authentication) {
        // Uses the same transform RPC as replaceEvent, with a delete marker instead of an event.
        return Mono.<Empty>create(sink -> stubFor(context).transform(buildDeleteRequest(context, transformationId, token, sequence, authentication),
                                                              new MonoStreamObserver<>(sink))).then();
    }

    private InternalTransformationsRequest buildTransformationsRequest(String context,
                                                                       Authentication authentication) {
        return InternalTransformationsRequest.newBuilder()
                                             .setPrincipal(toPrincipal(authentication))
                                             .setContext(context)
                                             .build();
    }

    private InternalTransformRequest buildDeleteRequest(String context, String transformationId, long token,
                                                 long sequence, Authentication authentication) {
        // The delete marker carries only the token; the sequence is set on the enclosing request.
        DeletedEvent deletedEvent = DeletedEvent.newBuilder().setToken(token).build();
        return InternalTransformRequest.newBuilder()
                                       .setPrincipal(toPrincipal(authentication))
                                       .setTransformationId(toTransformationId(transformationId))
                                       .setContext(context)
                                       .setSequence(sequence)
                                       .setDeleteEvent(deletedEvent)
                                       .build();
    }

    private Principal toPrincipal(Authentication authentication) {
        // Only the user name is sent to the remote node; no other part of the Authentication is
        // included.
        return Principal.newBuilder().setUser(authentication.username()).build();
    }

    private InternalStartTransformationRequest buildStartRequest(String transformationId, String context,
                                                                 String description,
                                                                 Authentication authentication) {
        // The description is sent together with the id and context when the transformation starts.
        return InternalStartTransformationRequest
                .newBuilder()
                .setPrincipal(toPrincipal(authentication))
                .setTransformationId(toTransformationId(transformationId))
                .setContext(context)
                .setDescription(description)
                .build();
    }

    private TransformationId toTransformationId(String transformationId) {
        // Shared by the start, transform, cancel and apply requests to wrap the plain id string.
        return TransformationId.newBuilder().setId(transformationId).build();
    }

    private InternalCancelTransformationRequest buildCancelRequest(String transformationId,
                                                                   String context,
                                                                   Authentication authentication) {
        // A cancel request carries only the principal, the transformation id and the context.
        return InternalCancelTransformationRequest
                .newBuilder()
                .setPrincipal(toPrincipal(authentication))
                .setTransformationId(toTransformationId(transformationId))
                .setContext(context)
                .build();
    }

    private InternalApplyTransformationRequest buildApplyRequest(String context, String transformationId,
                                                                 long lastSequence,
                                                                 Authentication authentication) {
        // The apply request adds lastSequence to the same principal, id and context fields used by
        // the other requests.
        return InternalApplyTransformationRequest
                .newBuilder()
                .setPrincipal(toPrincipal(authentication))
                .setTransformationId(toTransformationId(transformationId))
                .setContext(context)
                .setLastSequence(lastSequence)
                .build();
    }

    private InternalCompactionRequest buildCompactionRequest(String compactionId, String context,
                                                             Authentication authentication) {
        // Unlike the other requests, compaction uses its own id type instead of TransformationId.
        return InternalCompactionRequest
                .newBuilder()
                .setPrincipal(toPrincipal(authentication))
                .setCompactionId(CompactionId.newBuilder().setId(compactionId))
                .setContext(context)
                .build();
    }
}
