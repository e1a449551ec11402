/*
 * Keeps this node's query subscriptions in a map from query definition to handler to result type
 * names, and answers handler lookups from it. Subscriptions are added and removed per query and
 * client stream. Lookups copy what they return, so callers do not see later changes. Where one
 * handler must be chosen, the one with the lowest client stream identification wins, so the choice
 * is the same on every call.
 */
package io.obrelia.axonserver.message.query;

import io.obrelia.axonserver.enterprise.routing.QueryHandlerFinder;
import io.obrelia.axonserver.enterprise.routing.QueryRegistrations;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import org.springframework.stereotype.Component;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * The query handlers subscribed on this node, with the queries each has subscribed to and their result types.
 */
@Component
public class QueryRegistrationCache implements QueryRegistrations, QueryHandlerFinder {

    /**
     * Orders handlers by their client stream identification; taking the minimum picks the same
     * handler every time for the same set.
     */
    private static final Comparator<QueryHandler> ORDERING = Comparator.comparing(
            QueryHandler::getClientStreamIdentification);

    /**
     * Maps each query definition to its subscribed handlers, each with the result type names it
     * registered for that query.
     */
    private final Map<QueryDefinition, Map<QueryHandler, Set<String>>> registrations = new ConcurrentHashMap<>();

    public void add(QueryDefinition query, String resultName, QueryHandler queryHandler) {
        // Adding the same handler and result name twice leaves one entry.
        registrations.computeIfAbsent(query, q -> new ConcurrentHashMap<>())
                     .computeIfAbsent(queryHandler, h -> ConcurrentHashMap.newKeySet())
                     .add(resultName);
    }

    public void remove(QueryDefinition query, ClientStreamIdentification client) {
        registrations.computeIfPresent(query, (q, handlers) -> {
            handlers.keySet().removeIf(h -> h.getClientStreamIdentification().equals(client));
            // Returning null drops the query entry once its last handler is gone, so empty maps do
            // not remain.
            return handlers.isEmpty() ? null : handlers;
        });
    }

    public void remove(ClientStreamIdentification client) {
        // Iterating the concurrent map's key view tolerates the removals made by remove(query,
        // client).
        registrations.keySet().forEach(query -> remove(query, client));
    }

    @Override
    public Map<QueryDefinition, Map<String, Set<QueryHandler>>> queryRegistrations() {
        Map<QueryDefinition, Map<String, Set<QueryHandler>>> result = new HashMap<>();
        registrations.forEach((query, handlers) -> result.put(query, handlers.keySet().stream().collect(
                Collectors.groupingBy(h -> String.valueOf(h.getComponentName()), Collectors.toSet()))));
        return result;
    }

    @Override
    public Set<String> responseTypes(QueryDefinition query) {
        // Collects the result names of all the query's handlers; an unknown query gives an empty
        // set.
        return registrations.getOrDefault(query, Map.of()).values().stream()
                            .flatMap(Set::stream)
                            .collect(Collectors.toSet());
    }

    /**
     * @return the client streams with at least one query subscription
     */
    public Set<String> getClients() {
        return registrations.values().stream()
                            .flatMap(handlers -> handlers.keySet().stream())
                            .map(QueryHandler::getClientStreamId)
                            .collect(Collectors.toSet());
    }

    public List<QueryRegistration> getForClient(String clientStreamId) {
        // A handler appears once for every query it has subscribed to.
        return registrations.values().stream()
                            .flatMap(handlers -> handlers.keySet().stream())
                            .filter(h -> h.getClientStreamId().equals(clientStreamId))
                            .map(QueryRegistration::new)
                            .collect(Collectors.toList());
    }

    @Override
    public QueryHandler findByClientAndQuery(ClientStreamIdentification client, String query) {
        return registrations.getOrDefault(new QueryDefinition(client.getContext(), query), Map.of())
                            .keySet().stream()
                            .filter(h -> h.getClientStreamIdentification().equals(client))
                            .findFirst()
                            .orElse(null);
    }

    @Override
    public QueryHandler findQueryHandler(String context, QueryRequest query) {
        // Returns null when no handler has subscribed.
        return findQueryHandlers(context, query).stream().min(ORDERING).orElse(null);
    }

    @Override
    public Collection<QueryHandler> findQueryHandlersOnePerComponent(String context, QueryRequest query) {
        // Groups by component and keeps the lowest handler of each. With handlers s1 and s2 of
        // component A and s3 of component B, the result holds the lower of s1 and s2, plus s3.
        return findQueryHandlers(context, query).stream()
                                                .collect(Collectors.groupingBy(
                                                        h -> String.valueOf(h.getComponentName()),
                                                        Collectors.minBy(ORDERING)))
                                                .values().stream()
                                                .map(h -> h.orElse(null))
                                                .filter(Objects::nonNull)
                                                .collect(Collectors.toList());
    }

    @Override
    public Collection<QueryHandler> findQueryHandlers(String context, QueryRequest query) {
        // A copy of the handler keys, so the list does not change with later subscriptions.
        return List.copyOf(registrations.getOrDefault(new QueryDefinition(context, query.getQuery()), Map.of())
                                        .keySet());
    }

    /**
     * A query that a handler has subscribed to.
     */
    public static class QueryRegistration {

        private final QueryHandler queryHandler;

        public QueryRegistration(QueryHandler queryHandler) {
            this.queryHandler = queryHandler;
        }

        public QueryHandler getQueryHandler() {
            return queryHandler;
        }
    }
}
