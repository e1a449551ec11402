/*
 * Declares the lookups for query subscriptions: for each query definition, the handlers grouped by
 * component name, and the result types those handlers gave when they subscribed.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.message.query.QueryDefinition;
import io.obrelia.axonserver.message.query.QueryHandler;

import java.util.Map;
import java.util.Set;

/**
 * The query handlers subscribed to each query, by component name.
 */
public interface QueryRegistrations {

    Map<QueryDefinition, Map<String, Set<QueryHandler>>> queryRegistrations();

    /**
     * @return the result types that the handlers of the query gave when they subscribed
     */
    Set<String> responseTypes(QueryDefinition query);
}
