/*
 * Supplies the HTTP version of the endpoint handler, which the endpoint factory uses to build
 * invokers and publishers for HTTP endpoints. On construction it creates one ObjectMapper and
 * three helper factories that share it, the configuration and the injected WebClient, and then
 * registers itself with the factory. Query and command invokers are handed to the helper factories
 * together with the handler's endpoint, its own URL and its name. Heartbeat invokers are built per
 * endpoint. Event publishers are constructed directly, once per call.
 */
package io.obrelia.axonserver.integration.http;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.integration.CommandInvoker;
import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.integration.EndpointHeartbeatInvoker;
import io.obrelia.axonserver.integration.EventPublisher;
import io.obrelia.axonserver.integration.QueryInvoker;
import io.obrelia.axonserver.integration.WrappedCommandHandler;
import io.obrelia.axonserver.integration.WrappedEventHandler;
import io.obrelia.axonserver.integration.WrappedQueryHandler;
import io.obrelia.axonserver.integration.config.IntegrationConfiguration;
import io.obrelia.axonserver.message.command.RegistrationEntry;

import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClient;

import tools.jackson.databind.ObjectMapper;

/**
 * Spring creates this as a bean, so the constructor runs with the injected factory, configuration
 * and client, and registration happens as part of bean creation.
 */
@Component
public class HttpEndpointHandler implements EndpointFactory.EndpointHandler {

    private final IntegrationConfiguration configuration;
    private final ObjectMapper objectMapper;
    /**
     * The helper factories are built in the constructor, not injected, so they always share this
     * handler's mapper and client.
     */
    private final HttpQueryHandlers queryHandlers;
    private final HttpHeartbeatInvokers heartbeatInvokers;
    private final HttpCommandHandlers commandHandlers;
    /**
     * The same WebClient instance is passed to every helper and publisher created here.
     */
    private final WebClient client;

    @Override
    public IntegrationAPI.Endpoint defaultValues() {
        // Builds a new template endpoint on each call. Its string fields come from
        // RegistrationEntry.decodeString, several other fields are null, and the metadata is an
        // empty immutable map.
        return new IntegrationAPI.Endpoint(null, null, "",
                RegistrationEntry.decodeString(""),
                "",
                RegistrationEntry.decodeString(""),
                "",
                null, null, Map.of());
    }

    @Override
    public QueryInvoker queryInvoker(WrappedQueryHandler handler) {
        // The URL comes from the handler's query config rather than from the endpoint. Building
        // the invoker itself happens in HttpQueryHandlers.
        return queryHandlers.createInvoker(handler.handlerDefinition().endpoint(),
                                           handler.queryConfig().getQueryUrl(),
                                           handler.handlerDefinition().name());
    }

    @Override
    public CommandInvoker commandInvoker(WrappedCommandHandler handler) {
        // This mirrors queryInvoker, using the command URL from the handler's command config.
        return commandHandlers.createInvoker(handler.handlerDefinition().endpoint(),
                                             handler.commandConfig().getCommandUrl(),
                                             handler.handlerDefinition().name());
    }

    @Override
    public EndpointHeartbeatInvoker heartbeatInvoker(Endpoint endpoint) {
        return heartbeatInvokers.createInvoker(endpoint);
    }

    @Override
    public EventPublisher eventPublisher(WrappedEventHandler handler) {
        // A new publisher is created on every call, and each has its own closed flag, so closing
        // one handler's publisher leaves the others running.
        return new HttpEventPublisher(handler.handlerDefinition().endpoint(), handler.eventConfig(), objectMapper, configuration, client);
    }

    @Override
    public String description() {
        return RegistrationEntry.decodeString("");
    }

    public HttpEndpointHandler(EndpointFactory endpointFactory, IntegrationConfiguration config, WebClient client) {
        this.configuration = config;
        this.client = client;
        // This single mapper serves the command and query helpers and every event publisher this
        // handler creates.
        this.objectMapper = new ObjectMapper();
        commandHandlers = new HttpCommandHandlers(objectMapper, config, client);
        heartbeatInvokers = new HttpHeartbeatInvokers(client);
        queryHandlers = new HttpQueryHandlers(objectMapper, config, client);
        // Registration comes last, after all fields are assigned, so the factory never receives a
        // partly built handler.
        endpointFactory.registerHandler(RegistrationEntry.decodeString(""), this);
    }

}
