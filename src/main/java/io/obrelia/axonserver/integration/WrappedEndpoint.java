/*
 * Gives a configured endpoint the name used when connecting to it. It exposes the endpoint's id,
 * context, type, component name and media type under both record-style and bean-style accessor
 * names.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.configuration.runtime.Endpoint;

import java.util.UUID;

import org.springframework.http.MediaType;

/**
 * A configured endpoint together with the name under which this node connects to it.
 */
public record WrappedEndpoint(String name, Endpoint endpoint) {

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public UUID getId() {
        return endpoint.getId();
    }

    /**
     * The endpoint id as a string, used as the endpoint's key.
     */
    public String key() {
        return endpoint.getId().toString();
    }

    public String getName() {
        return name;
    }

    public String context() {
        return endpoint.getContext();
    }

    public String getContext() {
        return endpoint.getContext();
    }

    public String type() {
        return endpoint.getType();
    }

    public String getType() {
        return endpoint.getType();
    }

    public String getComponentName() {
        return endpoint.componentName();
    }

    /**
     * Derived on every call from the endpoint's configured content type.
     */
    public MediaType getMediaType() {
        return PayloadUtils.mediaTypeOf(endpoint.getContentType());
    }
}
