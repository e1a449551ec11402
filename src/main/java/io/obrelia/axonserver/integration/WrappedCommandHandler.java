/*
 * Binds a command handler configuration to the connected endpoint that serves it, together with
 * the queue capacity set when it was subscribed.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.configuration.runtime.CommandHandler;

/**
 * A command handler configuration on a connected endpoint, with the number of commands that may wait for it.
 */
public record WrappedCommandHandler(String name, CommandHandler commandConfig, WrappedEndpoint wrappedEndpoint,
                                    int capacity) {

    /**
     * Pairs the record's name with the endpoint configuration, not with the handler
     * configuration's own name.
     */
    public HandlerDefinition handlerDefinition() {
        return new HandlerDefinition(name, wrappedEndpoint.endpoint());
    }

    public WrappedEndpoint getWrappedEndpoint() {
        return wrappedEndpoint;
    }
}
