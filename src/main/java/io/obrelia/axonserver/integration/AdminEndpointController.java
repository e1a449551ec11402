/*
 * When a context is unregistered in admin, deletes every admin endpoint of that context together
 * with the command, event and query handlers recorded for it.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.configuration.admin.AdminCommandHandlers;
import io.obrelia.axonserver.configuration.admin.AdminEndpoint;
import io.obrelia.axonserver.configuration.admin.AdminEndpoints;
import io.obrelia.axonserver.configuration.admin.AdminEventHandlers;
import io.obrelia.axonserver.configuration.admin.AdminQueryHandlers;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Controller;

@Controller
public class AdminEndpointController {

    private final AdminEventHandlers eventHandlers;
    private final AdminEndpoints endpoints;
    private final AdminQueryHandlers queryHandlers;
    private final AdminCommandHandlers commandHandlers;

    public AdminEndpointController(
            AdminEndpoints endpoints,
            AdminCommandHandlers commandHandlers,
            AdminQueryHandlers queryHandlers,
            AdminEventHandlers eventHandlers) {
        this.endpoints = endpoints;
        this.commandHandlers = commandHandlers;
        this.queryHandlers = queryHandlers;
        this.eventHandlers = eventHandlers;
    }

    @EventListener
    public void on(ContextEvents.ContextUnregisteredInAdmin event) {
        // For each endpoint, the handler records keyed by its id are deleted before the endpoint
        // record itself. A context with no endpoints does nothing.
        endpoints.findAllByContext(event.context())
                 .forEach((AdminEndpoint endpoint) -> {
                     commandHandlers.deleteAllByEndpointId(endpoint.getId());
                     eventHandlers.deleteAllByEndpointId(endpoint.getId());
                     queryHandlers.deleteAllByEndpointId(endpoint.getId());
                     endpoints.delete(endpoint);
                 });
    }

}
