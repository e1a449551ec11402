/*
 * Serves the event store calls of clients over gRPC, handing each one to the EventDispatcher with
 * the context and authentication that the providers give for the call. Reactive results are
 * subscribed and written to the response observer, and errors are turned into gRPC errors by
 * GrpcExceptionBuilder. bindService ties each handler to a descriptor. Four of those descriptors
 * are rebuilt here so that events cross the wire as serialized bytes instead of parsed messages.
 * Streams from the client are bridged into reactive types: appendEvent feeds a sink read by the
 * dispatcher, and queryEvents keeps every query that a stream opens in one composite that is
 * disposed when the client fails.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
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
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.grpc.event.ReadHighestSequenceNrRequest;
import io.obrelia.axonserver.grpc.event.ReadHighestSequenceNrResponse;
import io.obrelia.axonserver.grpc.event.TrackingToken;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.message.event.EventDispatcher;
import io.obrelia.axonserver.message.event.SerializedEventMarshaller;
import io.obrelia.axonserver.message.event.SerializedEventWithTokenMarshaller;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import reactor.core.Disposable;
import reactor.core.Disposables;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;

import java.time.Duration;
import java.time.Instant;

/**
 * The client service for the event store. Events travel as their serialized bytes: the method descriptors below carry
 * the generated ones' names with marshallers for {@link SerializedEvent} and {@link SerializedEventWithToken}, and
 * the internal service and the stubs that reach another node use them too.
 */
@Service("EventStoreService")
public class EventStoreService implements AxonServerClientService {

    /**
     * Built from the generated descriptor with toBuilder, so the full method name and call type
     * stay the same and only the marshallers change; clients using generated stubs still reach
     * this method.
     */
    public static final MethodDescriptor<SerializedEvent, ConfirmationWithConsistencyMarker> appendEventsMethod =
            EventStoreGrpc.getAppendEventMethod().toBuilder(SerializedEventMarshaller.getInstance(),
                                                            ProtoUtils.marshaller(ConfirmationWithConsistencyMarker.getDefaultInstance()))
                          .build();
    public static final MethodDescriptor<GetAggregateEventsRequest, SerializedEvent> aggregateEventsMethod =
            EventStoreGrpc.getListAggregateEventsMethod().toBuilder(
                    ProtoUtils.marshaller(GetAggregateEventsRequest.getDefaultInstance()),
                    SerializedEventMarshaller.getInstance()).build();
    public static final MethodDescriptor<GetAggregateSnapshotsRequest, SerializedEvent> aggregateSnapshotsMethod =
            EventStoreGrpc.getListAggregateSnapshotsMethod().toBuilder(
                    ProtoUtils.marshaller(GetAggregateSnapshotsRequest.getDefaultInstance()),
                    SerializedEventMarshaller.getInstance()).build();
    /**
     * Unlike the other descriptors, this one gets its own new SerializedEventWithTokenMarshaller
     * instance rather than a shared getInstance().
     */
    public static final MethodDescriptor<GetEventsRequest, SerializedEventWithToken> eventsMethod =
            EventStoreGrpc.getListEventsMethod().toBuilder(ProtoUtils.marshaller(GetEventsRequest.getDefaultInstance()),
                                                           new SerializedEventWithTokenMarshaller()).build();

    /**
     * These upper-case constants point to the same descriptor objects as the fields above, so
     * either name refers to one method.
     */
    public static final MethodDescriptor<SerializedEvent, ConfirmationWithConsistencyMarker> METHOD_APPEND_EVENT = appendEventsMethod;
    public static final MethodDescriptor<GetAggregateEventsRequest, SerializedEvent> METHOD_LIST_AGGREGATE_EVENTS = aggregateEventsMethod;
    public static final MethodDescriptor<GetAggregateSnapshotsRequest, SerializedEvent> METHOD_LIST_AGGREGATE_SNAPSHOTS = aggregateSnapshotsMethod;
    public static final MethodDescriptor<GetEventsRequest, SerializedEventWithToken> METHOD_LIST_EVENTS = eventsMethod;

    private final EventDispatcher eventDispatcher;
    private final ContextProvider contextProvider;
    private final AuthenticationProvider authenticationProvider;

    public EventStoreService(EventDispatcher eventDispatcher, ContextProvider contextProvider,
                             AuthenticationProvider authenticationProvider) {
        this.eventDispatcher = eventDispatcher;
        this.contextProvider = contextProvider;
        this.authenticationProvider = authenticationProvider;
    }

    /**
     * The service name comes from EventStoreGrpc so that generated client stubs match it. Each
     * handler's call shape has to fit its descriptor: append is client streaming, listEvents and
     * queryEvents are bidirectional, the aggregate lists are server streaming, and the rest are
     * unary.
     */
    @Override
    public ServerServiceDefinition bindService() {
        return ServerServiceDefinition.builder(EventStoreGrpc.SERVICE_NAME)
                                      .addMethod(appendEventsMethod, ServerCalls.asyncClientStreamingCall(this::appendEvent))
                                      .addMethod(EventStoreGrpc.getAppendSnapshotMethod(), ServerCalls.asyncUnaryCall(this::appendSnapshot))
                                      .addMethod(aggregateEventsMethod, ServerCalls.asyncServerStreamingCall(this::listAggregateEvents))
                                      .addMethod(aggregateSnapshotsMethod, ServerCalls.asyncServerStreamingCall(this::listAggregateSnapshots))
                                      .addMethod(eventsMethod, ServerCalls.asyncBidiStreamingCall(this::listEvents))
                                      .addMethod(EventStoreGrpc.getReadHighestSequenceNrMethod(), ServerCalls.asyncUnaryCall(this::readHighestSequenceNr))
                                      .addMethod(EventStoreGrpc.getQueryEventsMethod(), ServerCalls.asyncBidiStreamingCall(this::queryEvents))
                                      .addMethod(EventStoreGrpc.getGetFirstTokenMethod(), ServerCalls.asyncUnaryCall(this::getFirstToken))
                                      .addMethod(EventStoreGrpc.getGetLastTokenMethod(), ServerCalls.asyncUnaryCall(this::getLastToken))
                                      .addMethod(EventStoreGrpc.getGetTokenAtMethod(), ServerCalls.asyncUnaryCall(this::getTokenAt))
                                      .build();
    }

    /**
     * The unicast sink lets only one subscriber, the dispatcher, read the flux; events that arrive
     * before it subscribes are buffered. Consistency markers emitted during the append are
     * ignored. A single success confirmation is sent, and then the call is completed, only once
     * the dispatcher's result completes, which follows the client's completion.
     */
    public StreamObserver<SerializedEvent> appendEvent(StreamObserver<ConfirmationWithConsistencyMarker> responseObserver) {
        Sinks.Many<SerializedEvent> events = Sinks.many().unicast().onBackpressureBuffer();
        eventDispatcher.appendEvent(contextProvider.getContext(), authenticationProvider.get(), "", events.asFlux())
                       .subscribe(marker -> { }, error -> responseObserver.onError(GrpcExceptionBuilder.build(error)),
                                  () -> {
                                      responseObserver.onNext(ConfirmationWithConsistencyMarker.newBuilder()
                                                                                               .setSuccess(true).build());
                                      responseObserver.onCompleted();
                                  });
        return new StreamObserver<>() {
            @Override
            public void onNext(SerializedEvent event) {
                // Passes each client event into the flux in the order it arrives.
                events.tryEmitNext(event);
            }

            @Override
            public void onError(Throwable throwable) {
                // Fails the flux with the client's error, so the dispatcher's result ends in error
                // and no success confirmation is sent.
                events.tryEmitError(throwable);
            }

            @Override
            public void onCompleted() {
                // Completing the flux is what lets the dispatcher's result complete, and with it
                // the confirmation is sent.
                events.tryEmitComplete();
            }
        };
    }

    /**
     * then() drops the append's value, so the confirmation is emitted only after the append
     * completes; if the append fails, the error reaches onError instead.
     */
    public void appendSnapshot(Event snapshot, StreamObserver<Confirmation> responseObserver) {
        reply(eventDispatcher.appendSnapshot(contextProvider.getContext(), snapshot, authenticationProvider.get())
                             .then(Mono.just(Confirmation.newBuilder().setSuccess(true).build())), responseObserver);
    }

    /**
     * Each serialized event is sent as soon as it is emitted, and the call completes when the
     * dispatcher's flux completes.
     */
    public void listAggregateEvents(GetAggregateEventsRequest request, StreamObserver<SerializedEvent> responseObserver) {
        eventDispatcher.aggregateEvents(contextProvider.getContext(), authenticationProvider.get(), request)
                       .subscribe(responseObserver::onNext,
                                  error -> responseObserver.onError(GrpcExceptionBuilder.build(error)),
                                  responseObserver::onCompleted);
    }

    public void listAggregateSnapshots(GetAggregateSnapshotsRequest request,
                                       StreamObserver<SerializedEvent> responseObserver) {
        eventDispatcher.aggregateSnapshots(contextProvider.getContext(), authenticationProvider.get(), request)
                       .subscribe(responseObserver::onNext,
                                  error -> responseObserver.onError(GrpcExceptionBuilder.build(error)),
                                  responseObserver::onCompleted);
    }

    /**
     * The dispatcher handles the whole bidirectional exchange: it writes to the response observer
     * and returns the observer that receives the client's requests.
     */
    public StreamObserver<GetEventsRequest> listEvents(StreamObserver<SerializedEventWithToken> responseObserver) {
        return eventDispatcher.events(contextProvider.getContext(), authenticationProvider.get(), responseObserver);
    }

    /**
     * Only the aggregate id is passed, with no authentication. If the Mono is empty, reply
     * completes the call without sending a response.
     */
    public void readHighestSequenceNr(ReadHighestSequenceNrRequest request,
                                      StreamObserver<ReadHighestSequenceNrResponse> responseObserver) {
        reply(eventDispatcher.highestSequenceNumber(contextProvider.getContext(), request.getAggregateId())
                             .map(sequence -> ReadHighestSequenceNrResponse.newBuilder().setToSequenceNr(sequence)
                                                                           .build()), responseObserver);
    }

    /**
     * The context and authentication are read once when the stream opens, and every request on
     * this stream reuses them. Each request starts its own query, and
     * Duration.ofMillis(Long.MAX_VALUE) gives it practically no time limit. Errors and completion
     * from any query go to the single response observer.
     */
    public StreamObserver<QueryEventsRequest> queryEvents(StreamObserver<QueryEventsResponse> responseObserver) {
        String context = contextProvider.getContext();
        Authentication authentication = authenticationProvider.get();
        return new StreamObserver<>() {
            // Holds the subscriptions of every query opened on this stream, so that a single
            // dispose cancels all of them.
            private final Disposable.Composite subscriptions = Disposables.composite();

            @Override
            public void onNext(QueryEventsRequest request) {
                subscriptions.add(eventDispatcher.queryEvents(context, authentication, Duration.ofMillis(Long.MAX_VALUE), request)
                               .subscribe(responseObserver::onNext,
                                          error -> responseObserver.onError(GrpcExceptionBuilder.build(error)),
                                          responseObserver::onCompleted));
            }

            @Override
            public void onError(Throwable throwable) {
                // the client went away; the query ends with it
                subscriptions.dispose();
            }

            @Override
            public void onCompleted() {
                // the response stream completes when the query does
            }
        };
    }

    /**
     * The request's fields are not read; the first token of the context is wrapped into a
     * TrackingToken.
     */
    public void getFirstToken(GetFirstTokenRequest request, StreamObserver<TrackingToken> responseObserver) {
        reply(eventDispatcher.firstEventToken(contextProvider.getContext()).map(EventStoreService::token),
              responseObserver);
    }

    public void getLastToken(GetLastTokenRequest request, StreamObserver<TrackingToken> responseObserver) {
        reply(eventDispatcher.lastEventToken(contextProvider.getContext()).map(EventStoreService::token),
              responseObserver);
    }

    /**
     * The request's instant is read as epoch milliseconds, so a value of 1500 becomes an Instant
     * one and a half seconds after the epoch.
     */
    public void getTokenAt(GetTokenAtRequest request, StreamObserver<TrackingToken> responseObserver) {
        reply(eventDispatcher.eventTokenAt(contextProvider.getContext(), Instant.ofEpochMilli(request.getInstant()))
                             .map(EventStoreService::token), responseObserver);
    }

    /**
     * Wraps a raw token in the message type returned by the token calls.
     */
    private static TrackingToken token(long token) {
        return TrackingToken.newBuilder().setToken(token).build();
    }

    /**
     * Used by the unary calls. A value produces one onNext followed by onCompleted, an empty Mono
     * produces only onCompleted, and a failure becomes a gRPC error through GrpcExceptionBuilder.
     */
    private static <T> void reply(Mono<T> result, StreamObserver<T> responseObserver) {
        result.subscribe(responseObserver::onNext, error -> responseObserver.onError(GrpcExceptionBuilder.build(error)),
                         responseObserver::onCompleted);
    }
}
