/*
 * Finds a client's component by its id, scanning the injected Clients in order on every call.
 */
package io.obrelia.axonserver.component.instance;

import org.springframework.stereotype.Component;

import java.util.stream.StreamSupport;

/**
 * The component names of the connected clients, for the views that name a client by its id.
 */
@Component
public class PlatformClientComponents {

    private final Clients clients;

    public PlatformClientComponents(Clients clients) {
        this.clients = clients;
    }

    /**
     * @return the component of the connected client with this id, "unknown" when none is connected
     */
    public String componentName(String clientId) {
        // Linear search where the first matching id wins; an id with no match, including null,
        // gives unknown.
        return StreamSupport.stream(clients.spliterator(), false)
                            .filter(client -> client.id().equals(clientId))
                            .map(Client::component)
                            .findFirst()
                            .orElse("unknown");
    }
}
