/*
 * Sends queries and subscription queries to a client connected to this node by writing them onto
 * that client's gRPC inbound stream. Both dispatch paths go through one synchronized send. The
 * query path returns a cancellable that never cancels, so ActiveQuery.cancel reports false for
 * these handlers.
 */
package io.obrelia.axonserver.message.query;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.grpc.query.QueryProviderInbound;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryRequest;
import io.obrelia.axonserver.message.Cancellable;
import io.obrelia.axonserver.message.ClientStreamIdentification;

/**
 * A query handler whose client is connected to this node: queries go out on its query stream.
 */
public class DirectQueryHandler extends QueryHandler {

    private final StreamObserver<QueryProviderInbound> queryStream;

    public DirectQueryHandler(StreamObserver<QueryProviderInbound> queryStream,
                              ClientStreamIdentification clientStreamIdentification, String clientId,
                              String componentName) {
        super(clientStreamIdentification, clientId, componentName);
        this.queryStream = queryStream;
    }

    @Override
    public void dispatch(SubscriptionQueryRequest subscriptionQueryRequest) {
        send(QueryProviderInbound.newBuilder().setSubscriptionQueryRequest(subscriptionQueryRequest).build());
    }

    /**
     * The query stream of this protocol has no cancel message: the query runs to its end at the client.
     */
    @Override
    public Cancellable dispatch(SerializedQuery serializedQuery, long timeout, boolean streaming) {
        QueryRequest query = serializedQuery.query();
        // When the sender can take streamed results, a streaming processing instruction is added
        // to a rebuilt copy of the request.
        if (streaming) {
            query = query.toBuilder().addProcessingInstructions(ProcessingInstructionHelper.streaming(true)).build();
        }
        send(QueryProviderInbound.newBuilder().setQuery(query).build());
        // The cancellable always reports false, since nothing can be sent to stop the query.
        return () -> false;
    }

    /**
     * Queries come from the streams of several senders: they go out on the handler's stream one at a time.
     */
    private void send(QueryProviderInbound message) {
        // gRPC stream observers are not safe for concurrent onNext calls, so the lock on the
        // stream keeps messages from different threads from interleaving.
        synchronized (queryStream) {
            queryStream.onNext(message);
        }
    }

    /**
     * The query stream of this protocol has no flow control message for clients.
     */
    @Override
    public void flowControl(String queryId, String subscriptionId, long permits) {
    }
}
