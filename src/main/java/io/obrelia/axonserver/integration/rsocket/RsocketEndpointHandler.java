/*
 * Connects RSocket transport to the endpoint factory: the constructor registers this instance
 * under a key, and its methods build command, query, event and heartbeat invokers for endpoints.
 * Each builder hands the work to a dedicated component, passing the wrapped endpoint's media type
 * for the three message kinds, while the heartbeat component receives the plain endpoint. It also
 * supplies a description and a template of default endpoint values.
 */
package io.obrelia.axonserver.integration.rsocket;

import io.obrelia.axonserver.access.application.ApplicationContextRoles;
import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.enterprise.replication.ReplicationGroupConfigurationMapping;
import io.obrelia.axonserver.integration.CommandInvoker;
import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.integration.EndpointHeartbeatInvoker;
import io.obrelia.axonserver.integration.EventPublisher;
import io.obrelia.axonserver.integration.QueryInvoker;
import io.obrelia.axonserver.integration.WrappedCommandHandler;
import io.obrelia.axonserver.integration.WrappedEventHandler;
import io.obrelia.axonserver.integration.WrappedQueryHandler;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class RsocketEndpointHandler implements EndpointFactory.EndpointHandler {

    private final RsocketCommandHandlers commandHandlers;

    private final RsocketHeartbeatInvokers heartbeatInvokers;

    private final RsocketQueryHandlers queryHandlers;

    private final RsocketEventPublishers eventPublishers;

    public RsocketEndpointHandler(EndpointFactory endpointFactory,
                                  RsocketCommandHandlers commandHandlers,
                                  RsocketHeartbeatInvokers heartbeatInvokers,
                                  RsocketEventPublishers eventPublishers,
                                  RsocketQueryHandlers queryHandlers) {
        this.commandHandlers = commandHandlers;
        this.heartbeatInvokers = heartbeatInvokers;
        this.eventPublishers = eventPublishers;
        this.queryHandlers = queryHandlers;
        // Registration comes last so all four collaborators are assigned before this instance is
        // handed to the factory.
        endpointFactory.registerHandler(ReplicationGroupConfigurationMapping.F(""), this);
    }

    @Override
    public QueryInvoker queryInvoker(WrappedQueryHandler handler) {
        // The media type comes from the wrapped endpoint, not from the handler itself; the command
        // and event builders do the same.
        return queryHandlers.invoker(handler, handler.getWrappedEndpoint().getMediaType());
    }

    @Override
    public EventPublisher eventPublisher(WrappedEventHandler handler) {
        return eventPublishers.create(handler, handler.getWrappedEndpoint().getMediaType());
    }

    @Override
    public String description() {
        return ReplicationGroupConfigurationMapping.F("");
    }

    @Override
    public CommandInvoker commandInvoker(WrappedCommandHandler handler) {
        return commandHandlers.commandInvoker(handler, handler.getWrappedEndpoint().getMediaType());
    }

    @Override
    public IntegrationAPI.Endpoint defaultValues() {
        // Nulls mark values without a default, and the last argument is an empty immutable map.
        return new IntegrationAPI.Endpoint(null,
                                           null,
                                           ApplicationContextRoles.F(""),
                                           ReplicationGroupConfigurationMapping.F(""),
                                           ApplicationContextRoles.F(""),
                                           ReplicationGroupConfigurationMapping.F(""),
                                           ApplicationContextRoles.F(""),
                                           null,
                                           null,
                                           Map.of());
    }

    @Override
    public EndpointHeartbeatInvoker heartbeatInvoker(Endpoint endpoint) {
        // Each call builds a new invoker, but connections stay shared through the requester cache
        // keyed by the endpoint's id.
        return heartbeatInvokers.add(endpoint);
    }
}
