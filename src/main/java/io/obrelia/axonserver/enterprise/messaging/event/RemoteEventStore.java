/*
 * Serves the EventStore operations for a context whose events live on another cluster node,
 * turning each gRPC StreamObserver callback into a Reactor Mono or Flux. Token and sequence
 * queries, snapshot appends and queryEvents use an EventStoreGrpc stub on the configured node's
 * channel, which adds the context and internal token to each call. Event appends, event streams,
 * snapshot reads and aggregate reads use connectors from the
 * RemoteEventDispatcherConnectorProvider. Methods given an Authentication pass it on, either
 * through a header interceptor here or to the connector provider. Aggregate reads first drain the
 * local event store when it serves the context, then continue from the node the name resolver
 * returns at the next sequence number.
 */
package io.obrelia.axonserver.enterprise.messaging.event;

import io.obrelia.axonserver.enterprise.cluster.internal.ContextAddingInterceptor;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalTokenAddingInterceptor;
import io.obrelia.axonserver.enterprise.jpa.ClusterNode;
import io.obrelia.axonserver.enterprise.messaging.RemoteAxonServerStreamObserver;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.event.Confirmation;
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
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.message.event.EventStore;
import io.obrelia.axonserver.transport.rest.TierRestController;
import io.obrelia.flowcontrol.consumer.grpc.client.FlowControlledServerStream;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.Context;
import io.grpc.ForwardingClientCall;
import io.grpc.MethodDescriptor;
import io.grpc.Metadata;
import io.grpc.stub.StreamObserver;

import java.time.Instant;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.publisher.MonoSink;

/**
 * Only deleteAllEventData is refused outright; every other operation is forwarded to a remote
 * node, except for the part of an aggregate read that the local store can serve.
 */
public class RemoteEventStore implements EventStore {

    /**
     * Class logger
     */
    static final Logger logger = LoggerFactory.getLogger(RemoteEventStore.class);

    /**
     * May be null; aggregateEvents reads from it only when it is non-null and active for the
     * requested context.
     */
    private final LocalEventStore localEventStore;
    /**
     * Cluster node that this event store connects to
     */
    protected final ClusterNode clusterNode;
    /**
     * Called with the context and false to get the name of the node that aggregate reads continue
     * from after the local events.
     */
    private final BiFunction<String, Boolean, String> nameResolver;
    /**
     * Token to be added in requests to other AxonServer nodes.
     */
    protected final String internalToken;
    /**
     * Supplies the dispatcher connectors for appends, event streams, snapshot reads and aggregate
     * reads; which node they reach and which headers they add are decided there.
     */
    private final RemoteEventDispatcherConnectorProvider connectorProvider;

    /**
     * Provides the channels to the cluster node.
     */
    protected final ChannelProvider channelProvider;

    /**
     * Turns the caller's Authentication into the header value that authenticationInterceptor adds;
     * a null result means the header is omitted.
     */
    final AuthenticationSerializer authenticationSerializer = new AuthenticationSerializer();

    @Override
    public Mono<Void> appendSnapshot(String context, Event eventMessage, Authentication authentication) {
        // The stub is built when appendSnapshot is called, outside Mono.create, so a missing
        // channel throws NO_EVENTSTORE from this method itself instead of through the Mono.
        EventStoreGrpc.EventStoreStub stub = eventStoreStub(context).withInterceptors(authenticationInterceptor(authentication));
        // The Mono is settled by the first confirmation or by an error; onCompleted is left empty
        // because the outcome is already signalled in onNext.
        return Mono.create(monoSink -> stub.appendSnapshot(eventMessage, new StreamObserver<Confirmation>() {
            private final MonoSink<Void> sink = monoSink;

            @Override
            public void onNext(Confirmation confirmation) {
                if (confirmation.getSuccess()) {
                    sink.success();
                } else {
                    // An unsuccessful confirmation becomes an error instead of an empty success,
                    // so callers cannot mistake a rejected snapshot for a stored one.
                    sink.error(new RuntimeException(""));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                sink.error(throwable);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    @Override
    public Mono<Void> appendEvents(String context, Flux<SerializedEvent> eventFlux, Authentication authentication) {
        // The connector and the write stream are set up only when the Mono is subscribed; any
        // exception during setup, including one thrown by the connector provider, is converted by
        // GrpcExceptionBuilder into the Mono's error.
        return Mono.create(monoSink -> {
            try {
                RemoteEventDispatcherConnector remoteEventDispatcherConnector =
                        connectorProvider.remoteEventDispatcher(context, authentication);
                // The gRPC call is opened inside a forked Context, which is not cancelled when the
                // caller's current Context is, so the append stream is not torn down by the
                // cancellation of the request that started it.
                StreamObserver<SerializedEvent> eventWriter = Context.current()
                                                                     .fork()
                                                                     .wrap((Callable<StreamObserver<SerializedEvent>>) () -> remoteEventDispatcherConnector
                                                                             .appendEvent(new RemoteAxonServerStreamObserver<>(new StreamObserver<Confirmation>() {
                                                                                 private final MonoSink<Void> sink = monoSink;

                                                                                 @Override
                                                                                 public void onNext(Confirmation confirmation) {
                                                                                     // One confirmation settles the whole append: success
                                                                                     // completes the Mono and failure errors it.
                                                                                     if (confirmation.getSuccess()) {
                                                                                         sink.success();
                                                                                     } else {
                                                                                         sink.error(new RuntimeException(
                                                                                                 ""));
                                                                                     }
                                                                                 }

                                                                                 @Override
                                                                                 public void onError(Throwable throwable) {
                                                                                     sink.error(throwable);
                                                                                 }

                                                                                 @Override
                                                                                 public void onCompleted() {
                                                                                 }
                                                                             }))).call();

                // The writer is obtained before the subscription, so every event of the incoming
                // flux is written in order; an upstream error is passed to the writer's onError,
                // and completion closes the request side of the stream.
                eventFlux.subscribe(eventWriter::onNext, eventWriter::onError, eventWriter::onCompleted);
            } catch (Exception e) {
                monoSink.error(GrpcExceptionBuilder.build(e));
            }
        });
    }

    @Override
    public Flux<SerializedEventWithToken> events(String context, Authentication authentication,
                                                 Flux<GetEventsRequest> request) {
        return Flux.create(fluxSink -> {
            // Obtained outside the try block, so a failure here reaches the subscriber through
            // Reactor's handling of the create lambda and is not converted by
            // GrpcExceptionBuilder.
            RemoteEventDispatcherConnector remoteEventDispatcherConnector =
                    connectorProvider.remoteEventDispatcher(context, authentication);
            try {
                // As in appendEvents, the call is opened in a forked Context; the returned
                // observer is the request side of a bidirectional stream whose responses are
                // pushed into the sink.
                StreamObserver<GetEventsRequest> client =
                        Context.current()
                               .fork()
                               .wrap((Callable<StreamObserver<GetEventsRequest>>) () -> remoteEventDispatcherConnector
                                       .listEvents(new RemoteAxonServerStreamObserver<>(new StreamObserver<SerializedEventWithToken>() {
                                           @Override
                                           public void onNext(SerializedEventWithToken eventWithToken) {
                                               // Each event with its token is emitted as it
                                               // arrives, with no buffering beyond what the sink
                                               // does.
                                               fluxSink.next(eventWithToken);
                                           }

                                           @Override
                                           public void onError(Throwable throwable) {
                                               // Remote errors are converted by
                                               // GrpcExceptionBuilder before they reach the
                                               // subscriber.
                                               fluxSink.error(GrpcExceptionBuilder.build(throwable));
                                           }

                                           @Override
                                           public void onCompleted() {
                                               fluxSink.complete();
                                           }
                                       }))).call();
                // Requests from the caller's flux are sent on the open stream in order; the
                // caller's error or completion ends the request side.
                request.subscribe(client::onNext, client::onError, client::onCompleted);
            } catch (Exception ex) {
                fluxSink.error(GrpcExceptionBuilder.build(ex));
            }
        });
    }

    @Override
    public Flux<QueryEventsResponse> queryEvents(String context, Flux<QueryEventsRequest> request,
                                                 Authentication authentication) {
        return Flux.create(fluxSink ->

                                   {
                                       try {
                                           // Unlike events, this uses a stub on the configured
                                           // node's channel with the authentication interceptor
                                           // added, and remote errors reach the subscriber without
                                           // GrpcExceptionBuilder conversion.
                                           StreamObserver<QueryEventsRequest> queryEventsRequest =
                                                   Context.current()
                                                          .fork()
                                                          .wrap((Callable<StreamObserver<QueryEventsRequest>>) () ->
                                                                  eventStoreStub(context)
                                                                          .withInterceptors(authenticationInterceptor(
                                                                                  authentication))
                                                                          .queryEvents(new RemoteAxonServerStreamObserver<>(
                                                                                  new StreamObserver<QueryEventsResponse>() {
                                                                                      @Override
                                                                                      public void onNext(
                                                                                              QueryEventsResponse queryEventsResponse) {
                                                                                          fluxSink.next(
                                                                                                  queryEventsResponse);
                                                                                      }

                                                                                      @Override
                                                                                      public void onError(
                                                                                              Throwable throwable) {
                                                                                          fluxSink.error(
                                                                                                  throwable);
                                                                                      }

                                                                                      @Override
                                                                                      public void onCompleted() {
                                                                                          fluxSink.complete();
                                                                                      }
                                                                                  }))
                                                          ).call();

                                           // The query requests are forwarded as the caller emits
                                           // them, so one stream carries the whole exchange.
                                           request.subscribe(queryEventsRequest::onNext, queryEventsRequest::onError,
                                                             queryEventsRequest::onCompleted);
                                       } catch (Exception ex) {
                                           // A setup failure, such as the NO_EVENTSTORE exception
                                           // from eventStoreStub when there is no channel, is
                                           // passed to the subscriber unconverted.
                                           fluxSink.error(ex);
                                       }
                                   }
        );
    }

    @Override
    public Mono<Long> highestSequenceNumber(String context, String aggregateIdentifier) {
        // Sent without an authentication interceptor; the Mono takes the response's toSequenceNr,
        // and onCompleted is ignored because the value has already been emitted.
        return Mono.create(monoSink -> eventStoreStub(context)
                .readHighestSequenceNr(
                        ReadHighestSequenceNrRequest.newBuilder().setAggregateId(aggregateIdentifier).build(),
                        new RemoteAxonServerStreamObserver<>(new StreamObserver<ReadHighestSequenceNrResponse>() {
                            @Override
                            public void onNext(ReadHighestSequenceNrResponse readHighestSequenceNrResponse) {
                                monoSink.success(readHighestSequenceNrResponse.getToSequenceNr());
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                monoSink.error(throwable);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        })));
    }

    @Override
    public Mono<Long> firstEventToken(String context) {
        // Sends the default empty request, and the Mono yields the token value of the single
        // response.
        return Mono.create(monoSink -> eventStoreStub(context)
                .getFirstToken(GetFirstTokenRequest.getDefaultInstance(),
                               new RemoteAxonServerStreamObserver<>(new StreamObserver<TrackingToken>() {
                                   @Override
                                   public void onNext(TrackingToken trackingToken) {
                                       monoSink.success(trackingToken.getToken());
                                   }

                                   @Override
                                   public void onError(Throwable throwable) {
                                       monoSink.error(throwable);
                                   }

                                   @Override
                                   public void onCompleted() {
                                   }
                               })));
    }


    /**
     * Returns a flow-controlled stream of the aggregate's events from the node named by
     * nameResolver, starting after whatever the local store has already delivered, as recorded in
     * lastSequenceNumber.
     */
    private Publisher<SerializedEvent> aggregateEventsFlow(GetAggregateEventsRequest request,
                                                           String context,
                                                           AtomicLong lastSequenceNumber,
                                                           long minToken,
                                                           Authentication authentication) {
        logger.debug(RaftGroupServiceFactory.F(""), request);
        // The request is built only when the streaming call runs, so it reads the sequence number
        // reached at that moment rather than at assembly.
        FlowControlledServerStream.ServerStreamingCall serverStreamingCall = streamObserver -> {
            long sequenceNumber = lastSequenceNumber.get();
            // Snapshots stay allowed only if the caller allowed them and no local event has moved
            // the sequence yet. For example, with initial sequence 0 and local events 0 to 4
            // delivered, the counter is 5, so the remote request starts at 5 with snapshots off.
            // With no local events it starts at 0 and keeps the caller's setting.
            boolean allowSnapshots = request.getAllowSnapshots()
                    && sequenceNumber == request.getInitialSequence();
            // The other fields of the caller's request are kept; only the snapshot flag, the
            // initial sequence and minToken are overwritten, the last being one past the local
            // store's last event token.
            GetAggregateEventsRequest updatedRequest = request.toBuilder()
                                                              .setAllowSnapshots(allowSnapshots)
                                                              .setInitialSequence(
                                                                      sequenceNumber)
                                                              .setMinToken(minToken)
                                                              .build();

            // Resolved again each time the call runs, so the target follows whatever name the
            // resolver returns at that moment.
            String leader = nameResolver.apply(context, false);

            connectorProvider.remoteEventDispatcher(context, leader, authentication)
                             .listAggregateEvents(updatedRequest, streamObserver);
        };

        // Reactor's name, tag and metrics calls label this sequence for metrics collection; the
        // debug log on subscribe resolves the node name a second time.
        return Flux.from(new FlowControlledServerStream<>(serverStreamingCall))
                   .doOnSubscribe(sub -> logger.debug(RaftGroupServiceFactory.F(""),
                                                      nameResolver.apply(context, false),
                                                      request.getAggregateId()
                   ))
                   .name(RaftGroupServiceFactory.F(""))
                   .tag(RaftGroupServiceFactory.F(""), context)
                   .tag(RaftGroupServiceFactory.F(""), RaftGroupServiceFactory.F(""))
                   .tag(RaftGroupServiceFactory.F(""),
                        RaftGroupServiceFactory.F(""))
                   .metrics();
    }

    /**
     * Adds the serialized authentication to the headers at each call start and logs the serialized
     * value at debug level; with a null value no header is added.
     */
    @Nonnull
    private ClientInterceptor authenticationInterceptor(Authentication authentication) {
        return new ClientInterceptor() {
            @Override
            public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
                                                                       CallOptions callOptions,
                                                                       Channel next) {
                return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {

                    @Override
                    public void start(Listener<RespT> responseListener, Metadata headers) {
                        String authenticationEntry = authenticationSerializer.serialize(authentication);
                        logger.debug(TierRestController.F(""), authenticationEntry);
                        if (authenticationEntry != null) {
                            headers.put(AuthenticationSerializer.AUTHENTICATION_METADATA_KEY, authenticationEntry);
                        }
                        super.start(responseListener, headers);
                    }
                };
            }
        };
    }

    /**
     * When the local store is active for the context, the events it holds are streamed first and
     * the rest is fetched from the resolved node; otherwise the whole stream comes from the
     * configured node.
     */
    @Override
    public Flux<SerializedEvent> aggregateEvents(String context, Authentication authentication,
                                                 GetAggregateEventsRequest request) {
        if (localEventStore != null && localEventStore.activeContext(context)) {
            // Reactor context key under which one subscription's next-sequence counter is shared
            // between its local part and its remote part.
            String lastSequenceNumberKey = RaftGroupServiceFactory.F("");

            // Computed once when aggregateEvents is called, not again for each subscription.
            long minToken = localEventStore.getLastEvent(context) + 1;
            // concatWith subscribes to the remote part only after the local stream completes, and
            // deferContextual reads the counter from the same subscriber context at that moment,
            // so the remote read resumes where the local one stopped.
            return localEventStore.aggregateEvents(context, authentication, request)
                                  .doOnEach(signal -> {
                                      if (signal.isOnNext()) {
                                          // The AtomicLong is the one contextWrite puts into each
                                          // subscription's context, starting at the request's
                                          // initial sequence, so separate subscribers track their
                                          // own progress.
                                          AtomicLong lastSequenceNumber = signal.getContextView()
                                                                                .get(lastSequenceNumberKey);
                                          // Set to the event's sequence number plus one, so after
                                          // event 4 the counter holds 5, the next sequence to
                                          // fetch.
                                          lastSequenceNumber.set(signal.get().getAggregateSequenceNumber() + 1);
                                      }
                                  })
                                  .concatWith(Flux.deferContextual(ctx -> aggregateEventsFlow(request,
                                                                                              context,
                                                                                              ctx.get(
                                                                                                      lastSequenceNumberKey),
                                                                                              minToken,
                                                                                              authentication
                                  )))
                                  .contextWrite(ctx -> ctx.put(lastSequenceNumberKey,
                                                               new AtomicLong(request
                                                                                      .getInitialSequence())
                                  ));
        }

        // With no active local store, the whole aggregate stream is read through the connector for
        // the configured node.
        logger.debug(RaftGroupServiceFactory.F(""),
                     clusterNode.getName(),
                     request.getAggregateId());

        // Obtained when aggregateEvents is called rather than on subscription, so an exception
        // from the provider is thrown from this method instead of arriving as an error signal.
        RemoteEventDispatcherConnector remoteEventDispatcherConnector =
                connectorProvider.remoteEventDispatcher(context, authentication);

        // Each run of the streaming call reuses this connector and sends the caller's request
        // unchanged.
        FlowControlledServerStream.ServerStreamingCall serverStreamingCall = streamObserver -> remoteEventDispatcherConnector
                .listAggregateEvents(request, streamObserver);
        return Flux.from(new FlowControlledServerStream<>(serverStreamingCall))
                   .doOnSubscribe(sub -> logger
                           .debug(RaftGroupServiceFactory.F(""),
                                  clusterNode
                                          .getName(),
                                  request.getAggregateId()))
                   .doOnCancel(() -> logger
                           .debug(RaftGroupServiceFactory.F(""),
                                  clusterNode.getName(),
                                  request.getAggregateId()))
                   .name(RaftGroupServiceFactory.F(""))
                   .tag(RaftGroupServiceFactory.F(""),
                        context)
                   .tag(RaftGroupServiceFactory.F(""),
                        RaftGroupServiceFactory.F(""))
                   .tag(RaftGroupServiceFactory.F(""),
                        RaftGroupServiceFactory.F(""))
                   .metrics();
    }

    @Override
    public Flux<SerializedEvent> aggregateSnapshots(String context, Authentication authentication,
                                                    GetAggregateSnapshotsRequest request) {
        // Each snapshot from the remote stream goes straight into the sink; errors pass through
        // unconverted, and completion ends the Flux.
        return Flux.create(fluxSink -> connectorProvider
                .remoteEventDispatcher(context, authentication)
                .listAggregateSnapshots(request, new RemoteAxonServerStreamObserver<>(new StreamObserver<SerializedEvent>() {
                    @Override
                    public void onNext(SerializedEvent serializedEvent) {
                        fluxSink.next(serializedEvent);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        fluxSink.error(throwable);
                    }

                    @Override
                    public void onCompleted() {
                        fluxSink.complete();
                    }
                })));
    }

    @Override
    public Mono<Void> deleteAllEventData(String context) {
        // Always fails, so nothing is deleted and nothing is sent to another node.
        return Mono.error(new UnsupportedOperationException(
                RaftGroupServiceFactory.F("")));
    }

    @Override
    public Mono<Long> eventTokenAt(String context, Instant instant) {
        // The instant is sent as epoch milliseconds, and the Mono yields the token the remote node
        // returns for that time.
        return Mono.create(monoSink -> eventStoreStub(context)
                .getTokenAt(GetTokenAtRequest.newBuilder().setInstant(instant.toEpochMilli()).build(),
                            new RemoteAxonServerStreamObserver<>(new StreamObserver<TrackingToken>() {
                                @Override
                                public void onNext(TrackingToken trackingToken) {
                                    monoSink.success(trackingToken.getToken());
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    monoSink.error(throwable);
                                }

                                @Override
                                public void onCompleted() {
                                }
                            })));
    }

    @Override
    public Mono<Long> lastEventToken(String context) {
        // Follows the same pattern as firstEventToken, but with a last-token request.
        return Mono.create(monoSink -> eventStoreStub(context)
                .getLastToken(GetLastTokenRequest.getDefaultInstance(),
                              new RemoteAxonServerStreamObserver<>(new StreamObserver<TrackingToken>() {
                                  @Override
                                  public void onNext(TrackingToken trackingToken) {
                                      monoSink.success(trackingToken.getToken());
                                  }

                                  @Override
                                  public void onError(Throwable throwable) {
                                      monoSink.error(throwable);
                                  }

                                  @Override
                                  public void onCompleted() {
                                  }
                              })));
    }

    /**
     * localEventStore may be null, in which case every aggregate read goes to the remote node.
     */
    public RemoteEventStore(ClusterNode clusterNode,
                            String internalToken,
                            ChannelProvider channelProvider,
                            LocalEventStore localEventStore,
                            BiFunction<String, Boolean, String> nameResolver,
                            RemoteEventDispatcherConnectorProvider connectorProvider) {
        this.clusterNode = clusterNode;
        this.internalToken = internalToken;
        this.channelProvider = channelProvider;
        this.localEventStore = localEventStore;
        this.nameResolver = nameResolver;
        this.connectorProvider = connectorProvider;
    }

    /**
     * Looks up the channel afresh on each call; with none, NO_EVENTSTORE is thrown, and callers
     * running inside Mono.create or Flux.create turn that into an error signal.
     */
    private EventStoreGrpc.EventStoreStub eventStoreStub(String context) {
        Channel channel = channelProvider.get(clusterNode);
        if (channel == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE, RaftGroupServiceFactory.F(""));
        }
        // Each stub adds the context and the internal token to every call; authentication is added
        // only by callers that stack authenticationInterceptor on top.
        return EventStoreGrpc.newStub(channel)
                             .withInterceptors(new ContextAddingInterceptor(() -> context),
                                               new InternalTokenAddingInterceptor(internalToken));
    }
}
