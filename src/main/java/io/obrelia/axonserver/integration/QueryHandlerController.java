/*
 * Stores query handler configurations per endpoint, creating, updating and deleting them as
 * configuration changes arrive. It subscribes nothing for routing; it only keeps the stored
 * configuration and each endpoint's handler list consistent.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.QueryHandler;
import io.obrelia.axonserver.configuration.runtime.QueryHandlers;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;

import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * Keeps the query handler configurations of the endpoints, as the raft log and its snapshots hand them on.
 */
@Component
public class QueryHandlerController {

    private final QueryHandlers queryHandlers;
    private final EndpointController endpointController;
    private final RuntimeConfigurationFactory configurationFactory;

    public QueryHandlerController(QueryHandlers queryHandlers, EndpointController endpointController,
                                  RuntimeConfigurationFactory configurationFactory) {
        this.queryHandlers = queryHandlers;
        this.endpointController = endpointController;
        this.configurationFactory = configurationFactory;
    }

    /**
     * Adds or updates a query handler of an endpoint.
     *
     * @param queryHandler the handler's definition
     * @param id           handler id (UUID representation)
     * @param endpointId   endpoint id (UUID representation)
     */
    public void add(IntegrationAPI.QueryHandler queryHandler, String id, String endpointId) {
        // An unknown endpoint makes orElseThrow throw NoSuchElementException, and a malformed id
        // makes UUID.fromString throw IllegalArgumentException, before anything is changed.
        Endpoint endpoint = endpointController.find(UUID.fromString(endpointId)).orElseThrow();
        UUID identifier = UUID.fromString(id);
        // Only a new handler is attached to the endpoint. An existing one is updated in place and
        // keeps its current endpoint.
        QueryHandler entity = queryHandlers.findById(identifier).orElseGet(() -> {
            QueryHandler q = configurationFactory.queryHandler(identifier);
            endpoint.add(q);
            return q;
        });
        entity.setName(queryHandler.name());
        entity.setQueryUrl(queryHandler.queryUrl());
    }

    public void delete(UUID id) {
        // Removes the handler from its endpoint's list before deleting it; an unknown id is
        // ignored.
        queryHandlers.findById(id).ifPresent(queryHandler -> {
            queryHandler.getEndpoint().remove(queryHandler);
            queryHandlers.delete(queryHandler);
        });
    }
}
