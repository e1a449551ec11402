package io.obrelia.axonserver.enterprise.cluster;

/**
 * Details of a client connected to this node, kept to replay its status to newly connected nodes.
 */
class ClientInfo {

    private final String context;
    private final String clientId;
    private final String principal;
    private final String componentName;


    ClientInfo(String context, String clientId, String componentName, String principal) {
        this.context = context;
        this.clientId = clientId;
        this.componentName = componentName;
        this.principal = principal;
    }

    public String getContext() {
        return context;
    }

    public String getClientId() {
        return clientId;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getPrincipal() {
        return principal;
    }
}
