package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;

import java.util.concurrent.CompletableFuture;

/**
 * Interface for query invokers.
 */
public interface QueryInvoker {
    /**
     * Sends a query request to a query handler.
     * @param queryRequest The query request to send.
     * @return A completable future that will be notified with the response from the query handler.
     */
    CompletableFuture<QueryResponse> dispatchRequest(QueryRequest queryRequest);
}
