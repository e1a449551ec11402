/*
 * Serves the local event store to other cluster nodes over gRPC. bindService maps each event store
 * method to a handler, and every handler resolves the request's context through the
 * ContextProvider. Handlers that need the caller's Authentication rebuild it from the value under
 * AUTHENTICATION_CONTEXT_KEY, call LocalEventStore, and relay the returned Reactor publisher to
 * the gRPC response observer, mostly through ForwardingStreamObserver. For appendEvents and
 * events, the client's input is pushed into unicast sinks whose fluxes the store consumes.
 * Query-events calls go to QueryEventsObserver, which works on this instance's package-visible
 * fields.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.enterprise.replication.ReplicationGroupConfigurationMapping;
import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.ContextProvider;
import io.obrelia.axonserver.grpc.EventStoreService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.GrpcFlowControlExecutorProvider;
import io.obrelia.axonserver.grpc.event.Confirmation;
import io.obrelia.axonserver.grpc.event.ConfirmationWithConsistencyMarker;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventStoreGrpc;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.event.GetFirstTokenRequest;
import io.obrelia.axonserver.grpc.event.GetLastTokenRequest;
import io.obrelia.axonserver.grpc.event.GetTokenAtRequest;
import io.obrelia.axonserver.grpc.event.ReadHighestSequenceNrRequest;
import io.obrelia.axonserver.grpc.event.ReadHighestSequenceNrResponse;
import io.obrelia.axonserver.grpc.event.TrackingToken;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.enterprise.messaging.event.AuthenticationSerializer;
import io.obrelia.axonserver.message.event.ForwardingStreamObserver;
import io.obrelia.axonserver.message.event.SequenceValidationStrategy;
import io.obrelia.axonserver.message.event.SequenceValidationStreamObserver;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;
import io.obrelia.flowcontrol.OutgoingStream;
import io.obrelia.flowcontrol.producer.grpc.FlowControlledOutgoingStream;
import io.grpc.ServerInterceptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.stub.CallStreamObserver;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.time.Instant;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;

import reactor.core.publisher.BaseSubscriber;
import reactor.core.publisher.Sinks;

/**
 * GRPC services that handle event store operations (append event, read events and snapshots) between the axonserver
 * nodes.
 */
@Controller
public class InternalEventStoreService implements AxonServerInternalService {

    /**
     * Package-visible and static so QueryEventsObserver and QueryEventsSubscriber log through the
     * same logger.
     */
    static final Logger logger = LoggerFactory.getLogger(InternalEventStoreService.class);
    /**
     * Supplies the executor that drives the flow-controlled outgoing stream of each
     * aggregate-events call.
     */
    private final GrpcFlowControlExecutorProvider executorProvider;
    /**
     * Package-visible, like contextProvider and authenticationSerializer, because
     * QueryEventsObserver starts queries with them directly.
     */
    final LocalEventStore eventStore;
    final ContextProvider contextProvider;
    /**
     * Read from the configuration property with LOG as default; the field initializer keeps LOG
     * when no injection takes place. Only listAggregateEvents uses it, to configure the sequence
     * validation applied to aggregate event streams.
     */
    @Value("${obrelia.axonserver.read-sequence-validation-strategy:LOG}")
    private SequenceValidationStrategy validationStrategy = SequenceValidationStrategy.LOG;

    /**
     * One serializer shared by all handlers and by QueryEventsObserver; each call deserializes the
     * value found under AUTHENTICATION_CONTEXT_KEY at call time, so no authentication is stored on
     * this instance.
     */
    final AuthenticationSerializer authenticationSerializer = new AuthenticationSerializer();

    /**
     * Creates an instance with a local event store, a context provider an executor for flow-controlled messages.
     *
     * @param eventStore       the instance managing the events
     * @param contextProvider  the provider for the context of the request
     * @param executorProvider the executor for flow controlled messages
     */
    public InternalEventStoreService(LocalEventStore eventStore,
                                     ContextProvider contextProvider,
                                     GrpcFlowControlExecutorProvider executorProvider) {
        this.eventStore = eventStore;
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
    }


    @Override
    public boolean requiresContextInterceptor() {
        // Asks for the context interceptor on this service; every handler resolves its context
        // through contextProvider.getContext().
        return true;
    }

    @Override
    public List<ServerInterceptor> interceptors() {
        // Returns an immutable one-element list holding a new AuthenticationForwardingInterceptor
        // on each call of this method.
        return Collections.singletonList(new AuthenticationForwardingInterceptor());
    }


    @Override
    public final ServerServiceDefinition bindService() {
        return ServerServiceDefinition.builder(AdminPluginContextManager.F(""))
                                      .addMethod(EventStoreService.appendEventsMethod,
                                                 ServerCalls.asyncClientStreamingCall(responseObserver -> {
                                                     // Context and authentication are resolved once when
                                                     // the call opens, before any event arrives, and
                                                     // apply to every event sent on the stream.
                                                     String context = contextProvider.getContext();
                                                     logger.debug(AdminPluginContextManager.F(""), context,
                                                                  AuthenticationSerializer.AUTHENTICATION_CONTEXT_KEY.get());
                                                     Authentication authentication =
                                                             authenticationSerializer.deserialize(AuthenticationSerializer.AUTHENTICATION_CONTEXT_KEY.get());
                                                     // The unicast sink accepts a single subscriber, the
                                                     // flux given to appendEvents, and buffers events
                                                     // that the client sends faster than the store
                                                     // consumes them.
                                                     Sinks.Many<SerializedEvent> events =
                                                             Sinks.many().unicast().onBackpressureBuffer();

                                                     // Returned to gRPC as the request side of the call;
                                                     // it only translates client callbacks into sink
                                                     // signals, so the store sees the client's events,
                                                     // error or completion on its flux.
                                                     io.grpc.stub.StreamObserver<SerializedEvent> requestStream =
                                                             new StreamObserver<SerializedEvent>() {
                                                                 @Override
                                                                 public void onNext(SerializedEvent event) {
                                                                     try {
                                                                         // orThrow raises a failed emission, for example on a
                                                                         // terminated sink; the catch turns it into an error
                                                                         // on the sink so the append fails rather than
                                                                         // dropping the event without a signal.
                                                                         events.tryEmitNext(event).orThrow();
                                                                     } catch (Exception fail) {
                                                                         events.tryEmitError(fail);
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void onError(Throwable throwable) {
                                                                     events.tryEmitError(throwable);
                                                                 }

                                                                 @Override
                                                                 public void onCompleted() {
                                                                     events.tryEmitComplete();
                                                                 }
                                                             };
                                                     // Responses go through ForwardingStreamObserver; the
                                                     // cast relies on gRPC server calls handing out a
                                                     // CallStreamObserver.
                                                     ForwardingStreamObserver forwardingStreamObserver =
                                                             new ForwardingStreamObserver<>(logger,
                                                                                            InternalQueryMessageHandler.F(""),
                                                                                            (CallStreamObserver) responseObserver);
                                                     // Subscribing starts the append right away: events
                                                     // are written as the client sends them, and the
                                                     // single confirmation goes out only once the
                                                     // returned publisher completes.
                                                     eventStore.appendEvents(context,
                                                                             events.asFlux(),
                                                                             authentication)
                                               .subscribe(
                                                       new BaseSubscriber<Void>() {
                                                           @Override
                                                           protected void hookOnError(Throwable throwable) {
                                                               // A store failure ends the client's call with that
                                                               // error.
                                                               forwardingStreamObserver.onError(throwable);
                                                           }

                                                           @Override
                                                           protected void hookOnCancel() {
                                                               // A cancelled append is reported as an error, so the
                                                               // client is not left waiting for a confirmation.
                                                               forwardingStreamObserver.onError(new RuntimeException(ReplicationGroupConfigurationMapping.F("")));
                                                           }

                                                           @Override
                                                           protected void hookOnComplete() {
                                                               // Success is signalled by exactly one confirmation
                                                               // followed by completion; no consistency marker is
                                                               // set on it.
                                                               forwardingStreamObserver.onNext(ConfirmationWithConsistencyMarker.newBuilder()
                                                                                                                        .setSuccess(true)
                                                                                                                        .build());
                                                               forwardingStreamObserver.onCompleted();
                                                           }
                                                       });

                                                     return requestStream;
                                                 })
                                      )
                                      .addMethod(EventStoreGrpc.getAppendSnapshotMethod(), ServerCalls.asyncUnaryCall(
                                              this::appendSnapshot))
                                      .addMethod(EventStoreService.aggregateEventsMethod, ServerCalls.asyncServerStreamingCall(
                                              this::listAggregateEvents))
                                      .addMethod(EventStoreService.eventsMethod,
                                                 ServerCalls.asyncBidiStreamingCall(
                                                         responseObserver -> {
                                                             // Resolved once per call and used for every request
                                                             // the client sends on it.
                                                             Authentication authentication =
                                                                     authenticationSerializer.deserialize(AuthenticationSerializer.AUTHENTICATION_CONTEXT_KEY.get());
                                                             // Wraps the response side of the call; every event
                                                             // the store emits reaches the client through it.
                                                             ForwardingStreamObserver requestStreamObserver =
                                                                     new ForwardingStreamObserver<>(
                                                                             logger,
                                                                             InternalQueryMessageHandler.F(
                                                                                     ""),
                                                                             (CallStreamObserver) responseObserver);
                                                             // Carries the client's GetEventsRequest messages to
                                                             // the store; buffering holds requests that arrive
                                                             // before the store reads them or faster than it
                                                             // does.
                                                             Sinks.Many<GetEventsRequest> inputSink =
                                                                     Sinks.many()
                                                                          .unicast()
                                                                          .onBackpressureBuffer();

                                                             String context = contextProvider.getContext();

                                                             // Subscribed before the request observer is
                                                             // returned, so the store's flux is already attached
                                                             // when the client's first request reaches inputSink.
                                                             eventStore.events(context,
                                                                               authentication,
                                                                               inputSink.asFlux())
                                                                       .doOnCancel(() -> requestStreamObserver.onError(
                                                                               GrpcExceptionBuilder.build(
                                                                                       new RuntimeException(context +
                                                                                                                    ""))))
                                                                       .subscribe(
                                                                               requestStreamObserver::onNext,
                                                                               requestStreamObserver::onError,
                                                                               requestStreamObserver::onCompleted
                                                                       );
                                                             // gRPC delivers the client's requests to this
                                                             // observer, which pushes them into inputSink for the
                                                             // flux subscribed above.
                                                             return new EventsRequestObserver(this, inputSink, context);
                                                         }
                                                 ))
                                      .addMethod(EventStoreService.aggregateSnapshotsMethod, ServerCalls.asyncServerStreamingCall(
                                              this::listAggregateSnapshots))
                                      .addMethod(EventStoreGrpc.getReadHighestSequenceNrMethod(), ServerCalls.asyncUnaryCall(
                                              this::readHighestSequenceNr))
                                      .addMethod(EventStoreGrpc.getGetFirstTokenMethod(), ServerCalls.asyncUnaryCall(
                                              this::getFirstToken))
                                      .addMethod(EventStoreGrpc.getGetLastTokenMethod(), ServerCalls.asyncUnaryCall(
                                              this::getLastToken))
                                      .addMethod(EventStoreGrpc.getGetTokenAtMethod(), ServerCalls.asyncUnaryCall(
                                              this::getTokenAt))
                                      .addMethod(EventStoreGrpc.getQueryEventsMethod(),
                                                 ServerCalls.asyncBidiStreamingCall(
                                                         responseObserver -> new QueryEventsObserver(this,
                                                                                                     new ForwardingStreamObserver<>(
                                                                                                             logger,
                                                                                                             InternalQueryMessageHandler.F(
                                                                                                                     ""),
                                                                                                             (CallStreamObserver) responseObserver))))
                                      .build();
    }

    /**
     * Looks up the highest sequence number stored for the requested aggregate in the call's
     * context and relays it, or any error, to the caller through ForwardingStreamObserver.
     */
    private void readHighestSequenceNr(ReadHighestSequenceNrRequest request,
                                       StreamObserver<ReadHighestSequenceNrResponse> responseObserver) {
        ForwardingStreamObserver<ReadHighestSequenceNrResponse> forwardingStreamObserver = new ForwardingStreamObserver<>(
                logger,
                AdminPluginContextManager.F(""),
                (CallStreamObserver<ReadHighestSequenceNrResponse>) responseObserver);
        eventStore.highestSequenceNumber(contextProvider.getContext(),
                                         request.getAggregateId())
                  .map(sequenceNr -> ReadHighestSequenceNrResponse
                          .newBuilder()
                          .setToSequenceNr(sequenceNr)
                          .build())
                  .subscribe(forwardingStreamObserver::onNext,
                             forwardingStreamObserver::onError,
                             forwardingStreamObserver::onCompleted);
    }

    /**
     * Streams all events of one aggregate. Each event passes from the store's flux through the
     * flow-controlled stream on the provided executor, then sequence validation with the
     * configured strategy and context, then ForwardingStreamObserver into the gRPC call.
     */
    private void listAggregateEvents(GetAggregateEventsRequest request,
                                     StreamObserver<SerializedEvent> responseObserver) {
        String context = contextProvider.getContext();
        logger.debug(InternalQueryMessageHandler.F(""), context, request);
        Authentication authentication =
                authenticationSerializer.deserialize(AuthenticationSerializer.AUTHENTICATION_CONTEXT_KEY.get());
        // The cast is needed because ForwardingStreamObserver takes a CallStreamObserver; gRPC
        // server calls hand one out.
        final io.grpc.stub.CallStreamObserver<SerializedEvent> callStreamObserver = (io.grpc.stub.CallStreamObserver<SerializedEvent>) responseObserver;
        OutgoingStream<SerializedEvent> outgoingStream =
                new FlowControlledOutgoingStream<>(new SequenceValidationStreamObserver(
                        new ForwardingStreamObserver<>(logger,
                                                       AdminPluginContextManager.F(""),
                                                       callStreamObserver),
                        validationStrategy,
                        context), executorProvider.provide());
        // Hands the store's flux of aggregate events to the outgoing stream, which takes over
        // sending them through the wrappers built above.
        outgoingStream.accept(eventStore.aggregateEvents(context, authentication, request));
    }

    /**
     * Streams the snapshots of one aggregate, relaying each to the caller and ending the call with
     * the store's completion or error.
     */
    private void listAggregateSnapshots(GetAggregateSnapshotsRequest request,
                                        StreamObserver<SerializedEvent> responseObserver) {
        logger.debug(InternalQueryMessageHandler.F(""), request);
        Authentication authentication =
                authenticationSerializer.deserialize(AuthenticationSerializer.AUTHENTICATION_CONTEXT_KEY.get());

        ForwardingStreamObserver<SerializedEvent> forwardingStreamObserver = new ForwardingStreamObserver<>(logger,
                                                                                                            AdminPluginContextManager.F(""),
                                                                                                            (CallStreamObserver<SerializedEvent>) responseObserver);

        String context = contextProvider.getContext();
        // If the snapshot flux is cancelled, the client receives an error carrying the context
        // instead of a plain end of stream.
        eventStore.aggregateSnapshots(context, authentication, request)
                  .doOnCancel(() -> forwardingStreamObserver.onError(
                          GrpcExceptionBuilder.build(new RuntimeException(context +
                                                                                  ""))))
                  .subscribe(forwardingStreamObserver::onNext, forwardingStreamObserver::onError,
                             forwardingStreamObserver::onCompleted);
    }

    /**
     * Relays the store's event token for a point in time as a TrackingToken.
     */
    private void getTokenAt(GetTokenAtRequest request, StreamObserver<TrackingToken> responseObserver) {
        String context = contextProvider.getContext();
        logger.debug(InternalQueryMessageHandler.F(""), context, request);

        ForwardingStreamObserver<TrackingToken> forwardingStreamObserver = new ForwardingStreamObserver<>(logger,
                                                                                                            AdminPluginContextManager.F(""),
                                                                                                            (CallStreamObserver<TrackingToken>) responseObserver);
        // The request's instant is in epoch milliseconds; for example 1000 becomes
        // 1970-01-01T00:00:01Z before the store looks up the token.
        eventStore
                .eventTokenAt(context, Instant.ofEpochMilli(request.getInstant()))
                .map(token -> TrackingToken.newBuilder().setToken(token).build())
                .subscribe(forwardingStreamObserver::onNext, forwardingStreamObserver::onError,
                           forwardingStreamObserver::onCompleted);
    }

    /**
     * Appends one snapshot and answers with a single success confirmation once the store's
     * publisher completes.
     */
    private void appendSnapshot(Event request, StreamObserver<Confirmation> responseObserver) {
        String context = contextProvider.getContext();
        logger.debug(AdminPluginContextManager.F(""), context, request);
        Authentication authentication =
                authenticationSerializer.deserialize(AuthenticationSerializer.AUTHENTICATION_CONTEXT_KEY.get());

        // Unlike the other handlers, replies go straight to responseObserver, and errors are
        // wrapped by GrpcExceptionBuilder before being sent.
        eventStore
                .appendSnapshot(context, request, authentication)
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    protected void hookOnComplete() {
                        responseObserver
                                .onNext(Confirmation.newBuilder()
                                                    .setSuccess(true)
                                                    .build());
                        responseObserver.onCompleted();
                    }

                    @Override
                    protected void hookOnCancel() {
                        // A cancelled append is answered with an error, so the caller still gets a
                        // reply.
                        responseObserver.onError(
                                GrpcExceptionBuilder.build(new RuntimeException("")));
                    }

                    @Override
                    protected void hookOnError(Throwable throwable) {
                        responseObserver.onError(
                                GrpcExceptionBuilder.build(throwable));
                    }
                });

    }

    /**
     * Relays the store's first event token for the context as a TrackingToken.
     */
    private void getFirstToken(GetFirstTokenRequest request, StreamObserver<TrackingToken> responseObserver) {
        String context = contextProvider.getContext();
        logger.debug(InternalQueryMessageHandler.F(""), context, request);
        ForwardingStreamObserver<TrackingToken> forwardingStreamObserver = new ForwardingStreamObserver<>(logger,
                                                                                                            AdminPluginContextManager.F(""),
                                                                                                            (CallStreamObserver<TrackingToken>) responseObserver);
        eventStore
                .firstEventToken(context)
                .map(token -> TrackingToken.newBuilder().setToken(token).build())
                .subscribe(forwardingStreamObserver::onNext, forwardingStreamObserver::onError,
                           forwardingStreamObserver::onCompleted);
    }

    /**
     * Relays the store's last event token for the context as a TrackingToken.
     */
    private void getLastToken(GetLastTokenRequest request, StreamObserver<TrackingToken> responseObserver) {
        String context = contextProvider.getContext();
        logger.debug(InternalQueryMessageHandler.F(""), context, request);
        ForwardingStreamObserver<TrackingToken> forwardingStreamObserver = new ForwardingStreamObserver<>(logger,
                                                                                                            AdminPluginContextManager.F(""),
                                                                                                            (CallStreamObserver<TrackingToken>) responseObserver);
        eventStore
                .lastEventToken(context)
                .map(token -> TrackingToken.newBuilder().setToken(token).build())
                .subscribe(forwardingStreamObserver::onNext, forwardingStreamObserver::onError,
                           forwardingStreamObserver::onCompleted);
    }
}
