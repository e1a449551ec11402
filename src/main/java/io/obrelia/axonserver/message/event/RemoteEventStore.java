/*
 * Implements EventStore by forwarding each operation to the event store on one other node over
 * gRPC, and turns gRPC stream callbacks into Reactor Flux and Mono results. Token lookups,
 * sequence-number lookups, queries and snapshot appends use an EventStoreGrpc stub from
 * createEventStoreStub, which adds the context through an interceptor. Event streams, event
 * appends, snapshot reads and aggregate reads go through connectors from the
 * RemoteEventDispatcherConnectorProvider. An aggregate read can start on the local event store
 * when that store serves the context, then continue remotely from where the local data ends, with
 * the next sequence number carried in the Reactor subscriber context. Streaming calls are opened
 * inside a forked gRPC Context.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.enterprise.cluster.internal.ContextAddingInterceptor;
import io.obrelia.axonserver.enterprise.messaging.event.AuthenticationSerializer;
import io.obrelia.axonserver.enterprise.cluster.manager.LeaderEventStoreLocator;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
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
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.enterprise.messaging.RemoteAxonServerStreamObserver;
import io.obrelia.flowcontrol.consumer.grpc.client.FlowControlledServerStream;
import io.grpc.Channel;
import io.grpc.ClientInterceptor;
import io.grpc.Context;
import io.grpc.stub.StreamObserver;

import jakarta.annotation.Nonnull;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;

import reactor.core.publisher.Flux;
import reactor.core.publisher.FluxSink;
import reactor.core.publisher.Mono;
import reactor.core.publisher.MonoSink;
import reactor.core.scheduler.Schedulers;
import reactor.util.context.ContextView;

/**
 * Event store that accesses the event store on another node.
 * Uses the provided dispatcherConnectorProvider to connect to the other node and adds the required
 * context and authentication information.
 */
public class RemoteEventStore implements EventStore {
    static final Logger logger = LoggerFactory.getLogger(RemoteEventStore.class);

    /**
     * Target node. createEventStoreStub opens channels to its host name and gRPC port.
     */
    protected final NodeAddress nodeAddress;
    final AuthenticationSerializer authenticationSerializer = new AuthenticationSerializer();

    protected final ChannelProvider channelProvider;
    /**
     * May be null, in which case aggregateEvents always reads from the remote node.
     */
    private final LocalEventStore localEventStore;
    /**
     * Takes a context and a flag and returns a name. aggregateEvents calls it with false to choose
     * the node it asks for the events not held locally.
     */
    private final BiFunction<String, Boolean, String> contextNameResolver;
    private final RemoteEventDispatcherConnectorProvider dispatcherConnectorProvider;

    /**
     * Constructor
     *
     * @param nodeAddress            node address (host, gRPC port)
     * @param channelProvider        provider for grpc channels
     * @param localEventStore        local event store
     * @param contextNameResolver    function to determine context name for a data node
     * @param dispatcherConnectorProvider supplier of a {@link RemoteEventDispatcherConnector}
     */
    public RemoteEventStore(NodeAddress nodeAddress,
                            ChannelProvider channelProvider,
                            LocalEventStore localEventStore,
                            BiFunction<String, Boolean, String> contextNameResolver,
                            RemoteEventDispatcherConnectorProvider dispatcherConnectorProvider) {
        this.nodeAddress = nodeAddress;
        this.channelProvider = channelProvider;
        this.localEventStore = localEventStore;
        this.contextNameResolver = contextNameResolver;
        this.dispatcherConnectorProvider = dispatcherConnectorProvider;
    }

    /**
     * Opens a bidirectional query stream and sends the request once, with a permit count added.
     * QueryEventsObserver pushes responses into the Flux sink and also receives the permit
     * counter, the stream reference and the context. Any exception while opening the stream or
     * sending the request becomes the Flux error.
     */
    @Override
    public Flux<QueryEventsResponse> queryEvents(String context, QueryEventsRequest request, Duration timeout,
                                                 Authentication authentication) {
        return Flux.create(sink -> {
            try {
                // Starts at 100 permits and asks the server for twice that, so the first request
                // allows 200 responses.
                AtomicInteger permits = new AtomicInteger(100);
                QueryEventsRequest requestWithPermits = request.toBuilder().setNumberOfPermits(2 * permits.get()).build();
                AtomicReference<StreamObserver<QueryEventsRequest>> observerRef = new AtomicReference<>();
                // Forking the gRPC Context keeps cancellation of the current context from
                // cascading to the outgoing call, so the remote stream is not cancelled merely
                // because the surrounding context is.
                StreamObserver<QueryEventsRequest> client = Context.current()
                                                                   .fork()
                                                                   .wrap(() -> queryEventsCall(context,
                                                                                               authentication,
                                                                                               sink,
                                                                                               permits,
                                                                                               observerRef))
                                                                   .call();
                // The reference can only be filled after the call returns, because the observer is
                // created inside the call before the request stream exists. Until this line runs,
                // the observer sees an empty reference.
                observerRef.set(client);
                logger.debug("", requestWithPermits);
                client.onNext(requestWithPermits);
            } catch (Exception ex) {
                sink.error(ex);
            }
        });
    }

    /**
     * The force-read flag is ignored. Each GetEventsRequest from inputFlux, plus its error or
     * completion, is forwarded to a listEvents stream on a connector for the context. Events come
     * back through EventsObserver into the sink.
     */
    @Override
    public Flux<SerializedEventWithToken> events(String context,
                                                 Authentication authentication,
                                                 boolean ignoredForceReadFromLeader,
                                                 Flux<GetEventsRequest> inputFlux) {
        return Flux.create(sink -> {
            // The connector is obtained before the try block, so a failure here does not pass
            // through GrpcExceptionBuilder.
            RemoteEventDispatcherConnector dispatcherConnector = dispatcherConnectorProvider.remoteEventDispatcher(context, authentication);
            try {
                StreamObserver<GetEventsRequest> client = Context.current()
                                         .fork()
                                         .wrap(() -> listEventsCall(dispatcherConnector, sink))
                                         .call();
                // Requests are consumed on the bounded elastic scheduler, so a slow or blocking
                // input source does not hold the thread that subscribed to the result.
                inputFlux.subscribeOn(Schedulers.boundedElastic())
                         .subscribe(client::onNext, client::onError, client::onCompleted);
            } catch (Exception ex) {
                sink.error(GrpcExceptionBuilder.build(ex));
            }
        });
    }

    /**
     * Wraps the sink in EventsObserver and RemoteAxonServerStreamObserver. The observer that comes
     * back is the request side of the stream.
     */
    private StreamObserver<GetEventsRequest> listEventsCall(
            RemoteEventDispatcherConnector dispatcherConnector,
            FluxSink<SerializedEventWithToken> sink) throws Exception {
        return dispatcherConnector.listEvents(new RemoteAxonServerStreamObserver<>(new EventsObserver(this, sink)));
    }

    /**
     * Builds the query stream on a context-aware stub that also has the authentication
     * interceptor. The response observer shares the permit counter and stream reference created in
     * queryEvents.
     */
    private StreamObserver<QueryEventsRequest> queryEventsCall(String context,
                                                               Authentication authentication,
                                                               FluxSink<QueryEventsResponse> sink,
                                                               AtomicInteger permits,
                                                               AtomicReference<StreamObserver<QueryEventsRequest>> observerRef)
            throws Exception {
        return createEventStoreStub(context).withInterceptors(createAuthenticationInterceptor(authentication))
                                     .queryEvents(
                                             new RemoteAxonServerStreamObserver<>(new QueryEventsObserver(this, sink,
                                                                                                          permits,
                                                                                                          observerRef,
                                                                                                          context)));
    }

    @Nonnull
    private ClientInterceptor createAuthenticationInterceptor(Authentication authentication) {
        return new AuthenticationInterceptor(this, authentication);
    }

    @Override
    public Mono<Long> firstEventToken(String context) {
        // Mono.create defers the remote call until subscription, so each subscriber triggers its
        // own GetFirstToken request.
        return Mono.create(sink -> firstEventTokenSink(context, sink));
    }

    private void firstEventTokenSink(String context, MonoSink<Long> sink) {
        EventStoreGrpc.EventStoreStub eventStoreStub = createEventStoreStub(context);
        GetFirstTokenRequest firstTokenRequest = GetFirstTokenRequest.getDefaultInstance();
        // FirstTokenObserver completes or fails the Mono from the gRPC response.
        eventStoreStub
                .getFirstToken(firstTokenRequest, new RemoteAxonServerStreamObserver<>(new FirstTokenObserver(this, sink)));
    }

    @Override
    public Mono<Long> eventTokenAt(String context, Instant timestamp) {
        return Mono.create(sink -> eventTokenAtSink(context, timestamp, sink));
    }

    private void eventTokenAtSink(String context, Instant timestamp, MonoSink<Long> sink) {
        EventStoreGrpc.EventStoreStub eventStoreStub = createEventStoreStub(context);
        // The timestamp is sent as epoch milliseconds, so anything finer is dropped. Instants 1.5
        // ms and 1.9 ms past the same second are both sent as 1 ms past it.
        GetTokenAtRequest tokenAtRequest = GetTokenAtRequest.newBuilder()
                                                            .setInstant(timestamp.toEpochMilli())
                                                            .build();
        eventStoreStub.getTokenAt(tokenAtRequest, new RemoteAxonServerStreamObserver<>(new TokenAtObserver(this, sink)));
    }

    @Override
    public Mono<Long> lastEventToken(String context) {
        return Mono.create(sink -> lastEventTokenSink(context, sink));
    }

    private void lastEventTokenSink(String context, MonoSink<Long> sink) {
        EventStoreGrpc.EventStoreStub eventStoreStub = createEventStoreStub(context);
        GetLastTokenRequest lastTokenRequest = GetLastTokenRequest.getDefaultInstance();
        // Works like the first-token lookup but asks for the last token. LastTokenObserver
        // completes the Mono.
        eventStoreStub
                .getLastToken(lastTokenRequest, new RemoteAxonServerStreamObserver<>(new LastTokenObserver(this, sink)));
    }

    @Override
    public Mono<Long> highestSequenceNumber(String context, String aggregateId) {
        return Mono.create(sink -> highestSequenceNrSink(context, aggregateId, sink));
    }

    private void highestSequenceNrSink(String context, String aggregateId, MonoSink<Long> sink) {
        EventStoreGrpc.EventStoreStub eventStoreStub = createEventStoreStub(context);
        // Asks for the highest sequence number of one aggregate. The answer arrives through
        // ReadHighestSequenceNrObserver.
        ReadHighestSequenceNrRequest readHighestSequenceNrRequest = ReadHighestSequenceNrRequest.newBuilder()
                                                                                                .setAggregateId(
                                                                                                        aggregateId)
                                                                                                .build();
        eventStoreStub
                .readHighestSequenceNr(readHighestSequenceNrRequest,
                                       new RemoteAxonServerStreamObserver<>(new ReadHighestSequenceNrObserver(this,
                                                                                                              sink)));
    }

    @Override
    public Flux<SerializedEvent> aggregateSnapshots(String context, Authentication authentication,
                                                    GetAggregateSnapshotsRequest request) {
        return Flux.create(sink -> aggregateSnapshotsSink(context, authentication, request, sink));
    }

    private void aggregateSnapshotsSink(String context, Authentication authentication,
                                        GetAggregateSnapshotsRequest request,
                                        FluxSink<SerializedEvent> sink) {
        // Snapshots are read through a dispatcher connector rather than the event store stub, so
        // the connector's context and authentication interceptors apply.
        RemoteEventDispatcherConnector dispatcherConnector = dispatcherConnectorProvider.remoteEventDispatcher(context, authentication);
        dispatcherConnector.listAggregateSnapshots(request,
                                                   new RemoteAxonServerStreamObserver<>(
                                                           new SnapshotObserver(this, sink)));
    }

    @Override
    public Mono<Void> appendEvents(String context, Flux<SerializedEvent> eventFlux, Authentication authentication) {
        return Mono.create(sink -> appendEventsSink(context, authentication, eventFlux, sink));
    }

    /**
     * Streams every event of eventFlux into one appendEvent call and resolves the Mono on the
     * confirmation. An error from the server ends the Mono with that error. The server's
     * completion signal does nothing, because the confirmation has already resolved the Mono.
     */
    private void appendEventsSink(String context, Authentication authentication, Flux<SerializedEvent> eventFlux, MonoSink<Void> sink) {
        try {
            RemoteEventDispatcherConnector dispatcherConnector = dispatcherConnectorProvider.remoteEventDispatcher(context, authentication);
            StreamObserver<SerializedEvent> client = Context.current()
                                     .fork()
                                     .wrap(() -> dispatcherConnector
                    .appendEvent(new RemoteAxonServerStreamObserver<>(new StreamObserver<ConfirmationWithConsistencyMarker>() {
                        @Override
                        public void onNext(ConfirmationWithConsistencyMarker confirmation) {
                            // A MonoSink ignores signals after its first, so only the first
                            // confirmation has any effect.
                            sink.success();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            sink.error(throwable);
                        }

                        @Override
                        public void onCompleted() {
                        }
                    })))
                                     .call();
            // An error in eventFlux is sent to the server as a stream error, and completion of
            // eventFlux closes the request side of the append.
            eventFlux.subscribe(client::onNext, client::onError, client::onCompleted);
        } catch (Exception e) {
            // Only failures while getting the connector or opening the call end up here. Later
            // failures arrive through onError.
            sink.error(GrpcExceptionBuilder.build(e));
        }
    }

    @Override
    public Mono<Void> appendSnapshot(String context, Event snapshot, Authentication authentication) {
        // The stub is built when appendSnapshot is called, not on subscription, so a missing
        // channel throws from this method instead of producing a failed Mono.
        EventStoreGrpc.EventStoreStub eventStoreStub = createEventStoreStub(context).withInterceptors(createAuthenticationInterceptor(authentication));
        return Mono.create(sink -> eventStoreStub.appendSnapshot(snapshot, new StreamObserver<Confirmation>() {
            @Override
            public void onNext(Confirmation value) {
                sink.success();
            }

            @Override
            public void onError(Throwable t) {
                sink.error(t);
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public Mono<Void> deleteAllEventData(String context) {
        // Always returns a failed Mono with UnsupportedOperationException and never contacts the
        // remote node.
        return Mono.error(new UnsupportedOperationException(LeaderEventStoreLocator.F("")));
    }

    private EventStoreGrpc.EventStoreStub createEventStoreStub(String context) {
        // A channel is looked up for every stub by host name and gRPC port. When none is
        // available, a MessagingPlatformException with NO_EVENTSTORE is thrown.
        Channel channel = channelProvider.get(nodeAddress.getHostName(), nodeAddress.getGrpcPort());
        if( channel == null) throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE,
                                                                  LeaderEventStoreLocator.F(""));
        // The interceptor's supplier returns the context passed here, so each stub is bound to one
        // context.
        return EventStoreGrpc.newStub(channel).withInterceptors(new ContextAddingInterceptor(() -> context));
    }

    @Override
    public Flux<SerializedEvent> aggregateEvents(String context, Authentication authentication,
                                                 GetAggregateEventsRequest request) {
        // With no local store, or when the context is not active locally, every event comes from
        // the remote node. Otherwise local events are emitted first and a remote read follows
        // them.
        if (localEventStore == null || !localEventStore.activeContext(context)) {
            logger.debug("",
                         nodeAddress,
                         request.getAggregateId());
            RemoteEventDispatcherConnector dispatcherConnector = dispatcherConnectorProvider.remoteEventDispatcher(context, authentication);
            FlowControlledServerStream.ServerStreamingCall<SerializedEvent> sStreamingCall = r -> dispatcherConnector.listAggregateEvents(request, r);
            // FlowControlledServerStream makes the call through sStreamingCall and hands it the
            // observer r. The name, the tags and metrics() expose the stream to Reactor metrics.
            return Flux.from(new FlowControlledServerStream<>(sStreamingCall))
                       .doOnSubscribe(s -> logAggregateEventsSubscribe(request, s))
                       .doOnCancel(() -> logAggregateEventsCancel(request))
                       .name(LeaderEventStoreLocator.F(""))
                       .tag("", context)
                       .tag("", "")
                       .tag("", LeaderEventStoreLocator.F(""))
                       .metrics();
        } else {
            // The remote read is limited to tokens after the local store's last event. If the
            // local last token is 41, the remote request carries min token 42.
            long initialToken = localEventStore.getLastEvent(context) + 1;
            // contextWrite puts a fresh AtomicLong, seeded with the request's initial sequence,
            // into the subscriber context of each subscription. Flux.deferContextual builds the
            // remote publisher only once the local events have completed, and it reads its counter
            // from that context.
            return localEventStore.aggregateEvents(context, authentication, request)
                                  .doOnEach(s -> {
                                      // Each local event sets the counter to its sequence number
                                      // plus one. With initial sequence 0 and local events 0 to 4,
                                      // the counter ends at 5.
                                      if (s.isOnNext()) {
                                          ((AtomicLong) s.getContextView().get("")).set(s.get()
                                                                                                      .getAggregateSequenceNumber() + 1);
                                      }
                                  })
                                  .concatWith(Flux.deferContextual(c -> aggregateEventsPublisher(request,
                                                                                                 context,
                                                                                                 initialToken,
                                                                                                 authentication,
                                                                                                 c)))
                                  .contextWrite(c -> c.put("",
                                                           new AtomicLong(request.getInitialSequence())));
        }
    }

    /**
     * Takes the sequence counter from the subscriber context and delegates to the overload that
     * builds the remote stream.
     */
    private Publisher<SerializedEvent> aggregateEventsPublisher(GetAggregateEventsRequest request, String context, long initialToken,
                                                Authentication authentication, ContextView c) {
        return aggregateEventsPublisher(request,
                                        context,
                                        c.get(LeaderEventStoreLocator.F("")),
                                        initialToken,
                                        authentication);
    }

    private Publisher<SerializedEvent> aggregateEventsPublisher(GetAggregateEventsRequest request,
                                                                String context,
                                                                AtomicLong aggregateCount,
                                                                long initialToken,
                                                                Authentication authentication) {
        // The request is built lazily in listAggregateEventsCall, at call time, so it uses the
        // counter value the local events reached.
        logger.debug(LeaderEventStoreLocator.F(""), request);
        FlowControlledServerStream.ServerStreamingCall<SerializedEvent> sStreamingCall =
                r -> listAggregateEventsCall(aggregateCount, request, initialToken, context, authentication, r);
        return Flux.from(new FlowControlledServerStream<>(sStreamingCall))
                   .doOnSubscribe(s -> logAggregateEventsSubscribe(request, context, s))
                   .name("")
                   .tag("", context)
                   .tag("", LeaderEventStoreLocator.F(""))
                   .tag("", "")
                   .metrics();
    }

    /**
     * Resumes where the local read stopped. Snapshots are allowed only when the request allows
     * them and the counter still equals the initial sequence, that is, when no local event was
     * emitted. With initial sequence 0 and counter 0 a snapshot may be used; with counter 5 it may
     * not. The request then starts at the counter value and at the minimum token.
     */
    private void listAggregateEventsCall(AtomicLong aggregateCount, GetAggregateEventsRequest request,
                                         long initialToken, String context,
                                         Authentication authentication,
                                         StreamObserver<SerializedEvent> r) {
        long current = aggregateCount.get();
        boolean allowSnapshot = request.getAllowSnapshots() && current == request.getInitialSequence();
        GetAggregateEventsRequest getAggregateEventsRequest =
                request.toBuilder().setAllowSnapshots(allowSnapshot).setInitialSequence(current).setMinToken(initialToken).build();
        // The name resolved with false is passed as the node argument of the provider, which
        // decides the node the events are read from.
        String remoteContextName = contextNameResolver.apply(context, false);
        RemoteEventDispatcherConnector dispatcherConnector = dispatcherConnectorProvider.remoteEventDispatcher(context, remoteContextName, authentication);
        dispatcherConnector.listAggregateEvents(getAggregateEventsRequest, r);
    }

    /**
     * Logging-only overloads. The subscription argument is not used in either of them.
     */
    private void logAggregateEventsSubscribe(GetAggregateEventsRequest request,
                                             String context,
                                             Subscription s) {
        logger.debug(LeaderEventStoreLocator.F(""),
                     contextNameResolver.apply(context, false),
                     request.getAggregateId());
    }

    private void logAggregateEventsSubscribe(GetAggregateEventsRequest request, Subscription s) {
        logger.debug("", nodeAddress, request.getAggregateId());
    }

    private void logAggregateEventsCancel(GetAggregateEventsRequest request) {
        logger.debug(LeaderEventStoreLocator.F(""), nodeAddress, request.getAggregateId());
    }
}
