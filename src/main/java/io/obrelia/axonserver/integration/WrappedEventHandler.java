/*
 * Binds an event handler configuration to the connected endpoint serving it. The handler's
 * identity comes from its own configuration, while context and key come from the endpoint.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.configuration.runtime.EventHandler;

import java.util.UUID;

/**
 * An event handler configuration on a connected endpoint.
 */
public record WrappedEventHandler(String name, EventHandler eventConfig, WrappedEndpoint wrappedEndpoint) {

    public HandlerDefinition handlerDefinition() {
        return new HandlerDefinition(name, wrappedEndpoint.endpoint());
    }

    public WrappedEndpoint getWrappedEndpoint() {
        return wrappedEndpoint;
    }

    /**
     * Returns the configuration's name, which may differ from the name component that name() and
     * handlerDefinition use.
     */
    public String getName() {
        return eventConfig.getName();
    }

    /**
     * The handler's own configuration, whose event URL overrides the endpoint's.
     */
    public EventHandler getEndpoint() {
        return eventConfig;
    }

    public EventHandler eventHandler() {
        return eventConfig;
    }

    public UUID id() {
        return eventConfig.getId();
    }

    public String context() {
        return wrappedEndpoint.getContext();
    }

    /**
     * The endpoint's id as a string, shared by all handlers of the same endpoint.
     */
    public String endpointKey() {
        return wrappedEndpoint.key();
    }
}
