/*
 * Binds a query handler configuration to the connected endpoint that serves it, and pairs the
 * record's name with that endpoint as a handler definition.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.configuration.runtime.QueryHandler;

/**
 * A query handler configuration on a connected endpoint.
 */
public record WrappedQueryHandler(String name, QueryHandler queryConfig, WrappedEndpoint wrappedEndpoint) {

    public HandlerDefinition handlerDefinition() {
        return new HandlerDefinition(name, wrappedEndpoint.endpoint());
    }

    public WrappedEndpoint getWrappedEndpoint() {
        return wrappedEndpoint;
    }
}
