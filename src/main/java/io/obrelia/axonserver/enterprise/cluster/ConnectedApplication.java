/*
 * Immutable holder for one connected application's context, component name, client id and version,
 * set once in the constructor and read back through getters.
 */
package io.obrelia.axonserver.enterprise.cluster;

class ConnectedApplication {
    private final String componentName;
    private final String clientId;
    private final String context;
    private final String version;

    public String getVersion() {
        return version;
    }

    public String getClientId() {
        return clientId;
    }

    public String getContext() {
        return context;
    }

    /**
     * Parameters come in the order context, component name, client id, version. Callers must keep
     * that order because the first three are all strings.
     */
    ConnectedApplication(String context, String componentName, String clientId, String version) {

        this.context = context;
        this.componentName = componentName;
        this.clientId = clientId;
        this.version = version;
    }

    public String getComponentName() {
        return this.componentName;
    }

}
