package io.obrelia.axonserver.grpc;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.grpc.query.QueryComplete;
import io.obrelia.axonserver.grpc.query.QueryProviderInbound;
import io.obrelia.axonserver.grpc.query.QueryProviderOutbound;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.grpc.query.QueryServiceGrpc;
import io.obrelia.axonserver.grpc.query.QuerySubscription;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.query.DirectQueryHandler;
import io.obrelia.axonserver.message.query.QueryDefinition;
import io.obrelia.axonserver.message.query.QueryDispatcher;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import java.util.UUID;

/**
 * The client service for queries: handlers subscribe on their query stream and answer there; senders send a query
 * and get the responses of all handlers as a stream.
 */
@Service("QueryService")
public class QueryService extends QueryServiceGrpc.QueryServiceImplBase implements AxonServerClientService {

    private static final Logger logger = LoggerFactory.getLogger(QueryService.class);

    private final QueryDispatcher queryDispatcher;
    private final QueryRegistrationCache registrations;
    private final ClientIdRegistry clientIdRegistry;
    private final ContextProvider contextProvider;
    private final AuthenticationProvider authenticationProvider;

    public QueryService(QueryDispatcher queryDispatcher, QueryRegistrationCache registrations,
                        ClientIdRegistry clientIdRegistry, ContextProvider contextProvider,
                        AuthenticationProvider authenticationProvider) {
        this.queryDispatcher = queryDispatcher;
        this.registrations = registrations;
        this.clientIdRegistry = clientIdRegistry;
        this.contextProvider = contextProvider;
        this.authenticationProvider = authenticationProvider;
    }

    @Override
    public StreamObserver<QueryProviderOutbound> openStream(StreamObserver<QueryProviderInbound> responseObserver) {
        String context = contextProvider.getContext();
        ClientStreamIdentification stream = new ClientStreamIdentification(context, UUID.randomUUID().toString());
        return new ReceivingStreamObserver<>(logger) {
            private volatile String clientId;

            @Override
            protected String sender() {
                return stream.toString();
            }

            @Override
            protected void consume(QueryProviderOutbound request) {
                switch (request.getRequestCase()) {
                    case SUBSCRIBE -> {
                        QuerySubscription subscription = request.getSubscribe();
                        clientId = subscription.getClientId();
                        clientIdRegistry.register(stream.getClientStreamId(), new ClientContext(clientId, context),
                                                  ClientIdRegistry.ConnectionType.QUERY);
                        registrations.add(new QueryDefinition(context, subscription.getQuery()),
                                          subscription.getResultName(),
                                          new DirectQueryHandler(responseObserver, stream, clientId,
                                                                 subscription.getComponentName()));
                    }
                    case UNSUBSCRIBE -> registrations.remove(new QueryDefinition(context,
                                                                                 request.getUnsubscribe().getQuery()),
                                                             stream);
                    case QUERY_RESPONSE -> queryDispatcher.handleResponse(request.getQueryResponse(),
                                                                          stream.getClientStreamId(), clientId);
                    case QUERY_COMPLETE -> {
                        QueryComplete complete = request.getQueryComplete();
                        queryDispatcher.handleComplete(complete.getRequestId(), stream.getClientStreamId(), clientId);
                    }
                    default -> logger.debug("{}: {} not handled", stream, request.getRequestCase());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                logger.debug("{}: query stream closed with an error", stream, throwable);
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
                registrations.remove(stream);
                clientIdRegistry.unregister(stream.getClientStreamId());
            }
        };
    }

    /**
     * Streams the responses of all handlers back; they come in on the handlers' streams, so they are sent one at a
     * time.
     */
    @Override
    public void query(QueryRequest request, StreamObserver<QueryResponse> responseObserver) {
        queryDispatcher.query(new SerializedQuery(contextProvider.getContext(), request), authenticationProvider.get(),
                              response -> {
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
}
