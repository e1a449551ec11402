/*
 * Stands in on this node for a query handler whose client is connected to another node, so local
 * query routing can treat it like any handler. Every dispatch, flow-control and cancellation call
 * wraps its request with this handler's context, client id and client stream id into a
 * ConnectorResponse. It then writes that response to the stream leading to the origin node. No
 * reply is awaited here; answers come back separately over the cluster connection.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.grpc.internal.ForwardedQuery;
import io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation;
import io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl;
import io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryRequest;
import io.obrelia.axonserver.message.Cancellable;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.query.QueryHandler;
import io.grpc.stub.StreamObserver;

/**
 * A {@link QueryHandler} to be used as a placeholder for a handler registered on another node.
 * The connection between the current node and the other node is represented by a {@link StreamObserver}.
 */
public class ProxyQueryHandler extends QueryHandler {

    private final String originNodeName;
    /**
     * Every outgoing message goes through this single stream to the origin node.
     */
    private final StreamObserver<ConnectorResponse> responseObserver;

    public String getOriginNodeName() {
        return originNodeName;
    }

    /**
     * Reports the origin node, not this node, as the server the handler's client is connected to.
     */
    @Override
    public String getMessagingServerName() {
        return originNodeName;
    }

    public ProxyQueryHandler(StreamObserver<ConnectorResponse> responseObserver,
                             ClientStreamIdentification clientStreamIdentification, String clientId,
                             String componentName, String originNodeName) {
        super(clientStreamIdentification, clientId, componentName);
        this.responseObserver = responseObserver;
        this.originNodeName = originNodeName;
    }

    /**
     * Forwards the subscription query unchanged inside a ForwardedSubscriptionQueryRequest tagged
     * with this handler's context and client identity.
     */
    @Override
    public void dispatch(
            SubscriptionQueryRequest subscriptionQueryRequest) {
        ForwardedSubscriptionQueryRequest request = ForwardedSubscriptionQueryRequest.newBuilder()
                                                                                     .setContext(getClientStreamIdentification()
                                                                                                         .getContext())
                                                                                     .setClientId(getClientId())
                                                                                     .setClientStreamId(getClientStreamId())
                                                                                     .setSubscriptionQueryRequest(
                                                                                                     subscriptionQueryRequest)
                                                                                     .build();
        ConnectorResponse response = ConnectorResponse.newBuilder().setSubscriptionQueryRequest(request).build();
        responseObserver.onNext(response);
    }

    /**
     * The subscriptionId argument is carried in the queryName field of the forwarded flow-control
     * message, alongside the permits to grant.
     */
    @Override
    public void flowControl(String queryId, String subscriptionId, long permits) {
        responseObserver.onNext(ConnectorResponse.newBuilder()
                                                 .setQueryFlowControl(ForwardedQueryFlowControl.newBuilder()
                                                                                               .setContext(getClientStreamIdentification()
                                                                                                                   .getContext())
                                                                                               .setQueryId(queryId)
                                                                                               .setClientStreamId(
                                                                                                               getClientStreamId())
                                                                                               .setQueryName(
                                                                                                       subscriptionId)
                                                                                               .setPermits(permits)
                                                                                               .build())
                                                 .build());
    }

    /**
     * Sends the query as serialized bytes and returns a Cancellable that, on each call, sends a
     * cancellation for the same message identifier and query name and reports true.
     */
    @Override
    public Cancellable dispatch(SerializedQuery serializedQuery, long timeout,
                                               boolean streaming) {
        QueryRequest queryRequest = serializedQuery.query();

        // Only a streaming query gets the extra processing instruction; a non-streaming query is
        // forwarded as received.
        if (streaming) {
            queryRequest = queryRequest.toBuilder()
                                       .addProcessingInstructions(ProcessingInstructionHelper.streaming(streaming))
                                       .build();
        }

        ForwardedQuery forwardedQuery = ForwardedQuery.newBuilder()
                                                       .setContext(getClientStreamIdentification().getContext())
                                                       .setClientId(getClientId())
                                                       .setClientStreamId(getClientStreamId())
                                                       .setQuery(queryRequest.toByteString())
                                                       .build();
        ConnectorResponse connectorResponse = ConnectorResponse.newBuilder().setQuery(forwardedQuery).build();
        // The query is sent immediately; the returned Cancellable only matters if the caller later
        // cancels it.
        responseObserver.onNext(connectorResponse);
        return () -> {
            // Cancellation takes its id and name from the original serialized query, so it refers
            // to the message that was forwarded.
            responseObserver.onNext(ConnectorResponse.newBuilder()
                                                     .setQueryCancellation(ForwardedQueryCancellation.newBuilder()
                                                                                                     .setContext(
                                                                                                             getClientStreamIdentification().getContext())
                                                                                                     .setQueryId(serializedQuery
                                                                                                                         .getMessageIdentifier())
                                                                                                     .setClientStreamId(
                                                                                                             getClientStreamId())
                                                                                                     .setQueryName(
                                                                                                             serializedQuery
                                                                                                                     .query()
                                                                                                                     .getQuery())
                                                                                                     .build())
                                                     .build());
            return true;
        };
    }

    /**
     * Renders the client stream identification followed by the origin node, such as "...@node-2"
     * for a handler proxied from node-2.
     */
    @Override
    public String toString() {
        return getClientStreamIdentification() + "@" + originNodeName;
    }
}
