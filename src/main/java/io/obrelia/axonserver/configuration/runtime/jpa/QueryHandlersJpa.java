/*
 * Adapts a Spring Data repository of query handlers to the QueryHandlers interface as a Spring
 * component. Lookups and deletes pass straight through to the repository, and list results are
 * wrapped so callers cannot add or remove entries.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.QueryHandler;
import io.obrelia.axonserver.configuration.runtime.QueryHandlers;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class QueryHandlersJpa implements QueryHandlers {

    private final QueryHandlerRepository queryHandlerRepository;

    public QueryHandlersJpa(QueryHandlerRepository queryHandlerRepository) {
        this.queryHandlerRepository = queryHandlerRepository;
    }

    public void deleteAllByEndpointId(UUID endpointId) {
        queryHandlerRepository.deleteAllByEndpointId(endpointId);
    }

    @Override
    public void delete(QueryHandler query) {
        queryHandlerRepository.deleteById(query.getId());
    }

    @Override
    public Optional<QueryHandler> findById(UUID queryId) {
        // The identity map leaves the value unchanged and only gives the Optional the declared
        // element type QueryHandler.
        return queryHandlerRepository.findById(queryId).map(queryHandler -> queryHandler);
    }

    @Override
    public List<QueryHandler> findAll() {
        // Collections.unmodifiableList returns a read-only view over the repository's list, not a
        // copy.
        return Collections.unmodifiableList(queryHandlerRepository.findAll());
    }

    @Override
    public List<QueryHandler> findAllByEndpointId(UUID endpointId) {
        return Collections.unmodifiableList(queryHandlerRepository.findAllByEndpointId(endpointId));
    }
}
