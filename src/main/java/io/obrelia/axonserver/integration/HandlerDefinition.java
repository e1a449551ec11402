package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.configuration.runtime.Endpoint;

/**
 * The name under which a handler is registered and the endpoint that serves it.
 */
public record HandlerDefinition(String name, Endpoint endpoint) {
}
