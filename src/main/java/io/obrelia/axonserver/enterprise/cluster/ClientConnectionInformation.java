/*
 * Holds the summary of one client application: its id, context, component name and tag map, each
 * set once in the constructor and exposed through getters, and can turn the id and context into a
 * ClientContext.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.grpc.ClientContext;

import java.util.Map;

/**
 * Summary information of a client application.
 */
public class ClientConnectionInformation {

    private final String clientId;
    private final String context;
    private final String component;
    private final Map<String, String> tags;

    public ClientConnectionInformation(String clientId, String context, String component, Map<String, String> tags) {
        this.clientId = clientId;
        this.context = context;
        this.component = component;
        this.tags = tags;
    }

    public String getClientId() {
        return clientId;
    }

    public String getContext() {
        return context;
    }

    /**
     * Only the client id and context go into the ClientContext; the component name and tags are
     * left out, so two clients that differ only in those map to equal inputs.
     */
    public ClientContext toClientContext() {
        return new ClientContext(clientId, context);
    }

    public String getComponent() {
        return component;
    }

    public Map<String, String> getTags() {
        return tags;
    }
}
