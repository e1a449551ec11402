/*
 * Serves the gRPC query API to client applications. openStream gives each handler connection a
 * random stream id in the caller's context and a GrpcQueryDispatcherListener, kept in the
 * listeners map. It also returns an observer that turns the handler's messages into registrations,
 * permits and responses for the dispatchers; ending that stream undoes all of these. query and
 * initialResult send a query through the QueryDispatcher and get its responses through callbacks,
 * while subscription forwards subscription-query updates to the subscriber. Every write to a
 * response observer happens under a lock on that observer, because gRPC observers are not
 * thread-safe and callbacks can arrive together.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.grpc.query.QueryComplete;
import io.obrelia.axonserver.grpc.query.QueryProviderInbound;
import io.obrelia.axonserver.grpc.query.QueryProviderOutbound;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.grpc.query.QueryServiceGrpc;
import io.obrelia.axonserver.grpc.query.QuerySubscription;
import io.obrelia.axonserver.grpc.query.SubscriptionQuery;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryRequest;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.FlowControlQueues;
import io.obrelia.axonserver.message.RoutingTarget;
import io.obrelia.axonserver.message.query.DirectQueryHandler;
import io.obrelia.axonserver.message.query.QueryDefinition;
import io.obrelia.axonserver.message.query.QueryDispatcher;
import io.obrelia.axonserver.message.query.QueryInstruction;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import io.obrelia.axonserver.message.query.subscription.SubscriptionQueryDispatcher;
import io.obrelia.axonserver.message.query.subscription.UpdateHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The client service for queries: handlers subscribe on their query stream and answer there; senders send a query
 * and get the responses of all handlers as a stream; subscribers of a subscription query get its initial result and
 * the handlers' updates on their subscription stream. A handler that leaves is announced (QueryHandlerDisconnected).
 */
@Service("QueryService")
public class QueryService extends QueryServiceGrpc.QueryServiceImplBase implements AxonServerClientService {

    private static final Logger logger = LoggerFactory.getLogger(QueryService.class);

    private final QueryDispatcher queryDispatcher;
    private final QueryRegistrationCache registrations;
    private final ClientIdRegistry clientIdRegistry;
    private final ContextProvider contextProvider;
    private final AuthenticationProvider authenticationProvider;
    private final SubscriptionQueryDispatcher subscriptionQueryDispatcher;
    private final ApplicationEventPublisher eventPublisher;
    private final FlowControlQueues<QueryInstruction> queryQueues;
    /**
     * One listener per open handler stream, keyed by its stream identification. Entries are added
     * in openStream and removed in that stream's close(); listeners() exposes the values.
     */
    private final Map<ClientStreamIdentification, GrpcQueryDispatcherListener> listeners = new ConcurrentHashMap<>();

    public QueryService(QueryDispatcher queryDispatcher, QueryRegistrationCache registrations,
                        ClientIdRegistry clientIdRegistry, ContextProvider contextProvider,
                        AuthenticationProvider authenticationProvider,
                        SubscriptionQueryDispatcher subscriptionQueryDispatcher,
                        ApplicationEventPublisher eventPublisher, FlowControlQueues<QueryInstruction> queryQueues) {
        this.queryQueues = queryQueues;
        this.queryDispatcher = queryDispatcher;
        this.eventPublisher = eventPublisher;
        this.subscriptionQueryDispatcher = subscriptionQueryDispatcher;
        this.registrations = registrations;
        this.clientIdRegistry = clientIdRegistry;
        this.contextProvider = contextProvider;
        this.authenticationProvider = authenticationProvider;
    }

    @Override
    public StreamObserver<QueryProviderOutbound> openStream(StreamObserver<QueryProviderInbound> responseObserver) {
        // Read once when the stream opens and captured by every callback, so all of this stream's
        // registrations and events use the same context.
        String context = contextProvider.getContext();
        // A fresh random id for each call means two connections from the same client never share a
        // stream id. Closing one therefore cannot remove the other's registrations.
        ClientStreamIdentification stream = new ClientStreamIdentification(context, UUID.randomUUID().toString());
        // The listener is given the instruction queues and this call's response observer; it
        // receives its permits through addPermits below.
        GrpcQueryDispatcherListener listener = new GrpcQueryDispatcherListener(queryQueues, stream, responseObserver);
        listeners.put(stream, listener);
        return new ReceivingStreamObserver<>(logger) {
            // Null until the first SUBSCRIBE, so responses or completions sent before it carry a
            // null client id. It is volatile so a value set while handling one message is visible
            // to later callbacks on other threads.
            private volatile String clientId;
            // Stays null on a stream that never subscribed, and close() publishes
            // QueryHandlerDisconnected only when it is set.
            private volatile String componentName;

            @Override
            protected String sender() {
                return stream.toString();
            }

            @Override
            protected void consume(QueryProviderOutbound request) {
                // Each message carries one request case; unset or unknown cases fall through to
                // default and are only logged.
                switch (request.getRequestCase()) {
                    case SUBSCRIBE -> {
                        QuerySubscription subscription = request.getSubscribe();
                        clientId = subscription.getClientId();
                        componentName = subscription.getComponentName();
                        // Each SUBSCRIBE registers this stream as a query connection, under the
                        // client id and context the message carries.
                        clientIdRegistry.register(stream.getClientStreamId(), new ClientContext(clientId, context),
                                                  ClientIdRegistry.ConnectionType.QUERY);
                        // The handler is keyed by context and query name plus the result name. It
                        // wraps this stream's listener, so a query routed to it goes out on this
                        // stream.
                        registrations.add(new QueryDefinition(context, subscription.getQuery()),
                                          subscription.getResultName(),
                                          new DirectQueryHandler(listener, stream, clientId,
                                                                 subscription.getComponentName()));
                    }
                    // Removes this stream's registration for the named query only; other streams
                    // registered for the same query are left alone.
                    case UNSUBSCRIBE -> registrations.remove(new QueryDefinition(context,
                                                                                 request.getUnsubscribe().getQuery()),
                                                             stream);
                    // Adds the client's permits to the listener, which governs how many
                    // instructions it may send on this stream.
                    case FLOW_CONTROL -> listener.addPermits(request.getFlowControl().getPermits());
                    // The dispatcher matches the response to its query; it gets this stream's id
                    // and the client id, which is null if no SUBSCRIBE has arrived yet.
                    case QUERY_RESPONSE -> queryDispatcher.handleResponse(request.getQueryResponse(),
                                                                          stream.getClientStreamId(), clientId);
                    // Tells the dispatcher that this handler is done with the given request id,
                    // naming this stream and client.
                    case QUERY_COMPLETE -> {
                        QueryComplete complete = request.getQueryComplete();
                        queryDispatcher.handleComplete(complete.getRequestId(), stream.getClientStreamId(), clientId);
                    }
                    // Subscription-query responses from handlers go to the subscription
                    // dispatcher, with null as the second argument.
                    case SUBSCRIPTION_QUERY_RESPONSE -> subscriptionQueryDispatcher.handleResponse(
                            request.getSubscriptionQueryResponse(), null);
                    default -> logger.debug("{}: {} not handled", stream, request.getRequestCase());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                logger.debug("{}: query stream closed with an error", stream, throwable);
                // Runs the same cleanup as a normal end; only onCompleted also completes the
                // outgoing side.
                close();
            }

            @Override
            public void onCompleted() {
                close();
                // The lock keeps this completion from overlapping a write to the same observer by
                // another thread.
                synchronized (responseObserver) {
                    responseObserver.onCompleted();
                }
            }

            // Registrations and the map entry are removed first, then the listener is cancelled
            // and the client id released. The disconnect event is published last, and only for a
            // stream that subscribed.
            private void close() {
                registrations.remove(stream);
                listeners.remove(stream);
                listener.cancel();
                clientIdRegistry.unregister(stream.getClientStreamId());
                if (componentName != null) {
                    eventPublisher.publishEvent(new TopologyEvents.QueryHandlerDisconnected(
                            context, componentName, new RoutingTarget(null, stream.getClientStreamId())));
                }
            }
        };
    }

    /**
     * Streams the responses of all handlers back; they come in on the handlers' streams, so they are sent one at a
     * time.
     */
    @Override
    public void query(QueryRequest request, StreamObserver<QueryResponse> responseObserver) {
        // The caller's authentication is read when the call arrives. Each response is written as
        // it comes in, and the call completes when the dispatcher invokes the second callback with
        // the request id.
        queryDispatcher.query(new SerializedQuery(contextProvider.getContext(), request), authenticationProvider.get(),
                              response -> {
                                  // Responses from several handler streams may arrive on different
                                  // threads at once, so each write locks the observer.
                                  synchronized (responseObserver) {
                                      responseObserver.onNext(response);
                                  }
                              },
                              requestId -> {
                                  synchronized (responseObserver) {
                                      responseObserver.onCompleted();
                                  }
                              });
    }

    /**
     * A subscriber's stream of subscription queries: each one subscribed goes to the handlers of its query, its
     * initial result comes from a query to them, and what they send back goes out on this stream; the subscriptions
     * end with the stream.
     */
    @Override
    public StreamObserver<SubscriptionQueryRequest> subscription(
            StreamObserver<SubscriptionQueryResponse> responseObserver) {
        String context = contextProvider.getContext();
        // Ids subscribed on this stream and not yet unsubscribed, so close() can end them. The set
        // is concurrent because consume adds and removes while close iterates; a repeated id is
        // stored once.
        Set<String> subscriptionIds = ConcurrentHashMap.newKeySet();
        // One update handler serves every subscription on this stream. It ignores the metadata and
        // writes each update under the observer lock.
        UpdateHandler subscriber = (response, metadata) -> {
            synchronized (responseObserver) {
                responseObserver.onNext(response);
            }
        };
        return new ReceivingStreamObserver<>(logger) {
            @Override
            protected String sender() {
                return "subscription stream in " + context;
            }

            @Override
            protected void consume(SubscriptionQueryRequest request) {
                switch (request.getRequestCase()) {
                    case SUBSCRIBE -> {
                        // The id is recorded before subscribing, so a close() running at the same
                        // time still finds it and unsubscribes it.
                        subscriptionIds.add(request.getSubscribe().getSubscriptionIdentifier());
                        subscriptionQueryDispatcher.subscribe(context, request.getSubscribe(), subscriber);
                    }
                    // The initial result is fetched with an ordinary query, in initialResult.
                    case GET_INITIAL_RESULT -> initialResult(context, request.getGetInitialResult(), subscriber);
                    case UNSUBSCRIBE -> {
                        String id = request.getUnsubscribe().getSubscriptionIdentifier();
                        // The unsubscribe is passed on even for an id this stream never recorded.
                        subscriptionIds.remove(id);
                        subscriptionQueryDispatcher.unsubscribe(id);
                    }
                    default -> logger.debug("{}: {} not handled", context, request.getRequestCase());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                logger.debug("{}: subscription stream closed with an error", context, throwable);
                close();
            }

            @Override
            public void onCompleted() {
                close();
                synchronized (responseObserver) {
                    responseObserver.onCompleted();
                }
            }

            private void close() {
                // Unsubscribes each id still in the set; the set itself is not cleared.
                subscriptionIds.forEach(subscriptionQueryDispatcher::unsubscribe);
            }
        };
    }

    /**
     * The first response of the handlers to the subscription's query is its initial result.
     */
    private void initialResult(String context, SubscriptionQuery query, UpdateHandler subscriber) {
        // Several handlers may answer. getAndSet lets exactly one response through, even when
        // responses race on different threads; every later response is dropped. The completion
        // callback does nothing, so the subscription stays open after the query ends.
        AtomicBoolean first = new AtomicBoolean(true);
        queryDispatcher.query(new SerializedQuery(context, query.getQueryRequest()), authenticationProvider.get(),
                              response -> {
                                  if (first.getAndSet(false)) {
                                      // Wrapped with the response's message id and the
                                      // subscription id, so the subscriber can match it to its
                                      // subscription.
                                      subscriber.onSubscriptionQueryResponse(
                                              SubscriptionQueryResponse.newBuilder()
                                                                       .setMessageIdentifier(response.getMessageIdentifier())
                                                                       .setSubscriptionIdentifier(query.getSubscriptionIdentifier())
                                                                       .setInitialResult(response)
                                                                       .build(), null);
                                  }
                              },
                              requestId -> {
                              });
    }

    /**
     * @return the flow control of the query streams open on this node
     */
    public Collection<GrpcQueryDispatcherListener> listeners() {
        // A live view of the map's values, which reflects streams opened or closed after the call.
        return listeners.values();
    }
}
