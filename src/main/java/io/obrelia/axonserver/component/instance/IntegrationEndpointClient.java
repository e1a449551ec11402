package io.obrelia.axonserver.component.instance;

/**
 * A client that stands for an integration endpoint (events pushed out of the server) rather than an application.
 */
public interface IntegrationEndpointClient extends Client {

    /**
     * @return whether the endpoint is shown in the overview
     */
    boolean isVisible();
}
