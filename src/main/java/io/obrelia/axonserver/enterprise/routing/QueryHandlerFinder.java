package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.query.QueryHandler;

import java.util.Collection;

public interface QueryHandlerFinder {

    QueryHandler findByClientAndQuery(ClientStreamIdentification request, String query);
    QueryHandler findQueryHandler(String context, QueryRequest query);

    /**
     * Returns all query handlers for context/query, at most one query handler for each subscribed component/queryName.
     * @return the list of query handlers to process the query.
     */
    Collection<QueryHandler> findQueryHandlersOnePerComponent(String context, QueryRequest query);

    /**
     * Returns all query handlers for context/query, all query handlers for all components subscribed for the queryName.
     * This method should only be used when processing sub-queries.
     * @return the list of query handlers to process the subquery.
     */
    Collection<QueryHandler> findQueryHandlers(String context, QueryRequest query);
}
