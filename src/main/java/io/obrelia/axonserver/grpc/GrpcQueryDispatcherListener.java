/*
 * Binds the generic flow control to query streams. Messages that carry a query are wrapped with
 * this stream's context and queued under its stream id until the handler grants permits; every
 * other message goes straight to the handler. outbound unwraps the query again when a permit lets
 * it out.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.grpc.query.QueryProviderInbound;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.FlowControlQueues;
import io.obrelia.axonserver.message.query.QueryInstruction;

/**
 * Flow control of a handler's query stream: the queries for the handler wait in the stream's queue and go out as the
 * handler grants permits for them; subscription query requests go out at once.
 */
public class GrpcQueryDispatcherListener extends GrpcFlowControlledDispatcherListener<QueryProviderInbound, QueryInstruction> {

    private final ClientStreamIdentification client;

    public GrpcQueryDispatcherListener(FlowControlQueues<QueryInstruction> queues, ClientStreamIdentification client,
                                       StreamObserver<QueryProviderInbound> queryStream) {
        // The stream id is the queue name, so each query stream has a queue of its own.
        super(queues, client.getClientStreamId(), queryStream);
        this.client = client;
    }

    @Override
    protected QueryInstruction queued(QueryProviderInbound message) {
        // Null marks a message without a query, which the base class sends at once without using a
        // permit.
        return message.hasQuery() ? new QueryInstruction(new SerializedQuery(client.getContext(), message.getQuery()))
                : null;
    }

    @Override
    protected QueryProviderInbound outbound(QueryInstruction query) {
        return QueryProviderInbound.newBuilder().setQuery(query.query().query()).build();
    }
}
