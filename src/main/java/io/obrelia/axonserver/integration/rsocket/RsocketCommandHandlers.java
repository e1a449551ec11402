/*
 * Builds a command invoker for a command handler on an RSocket endpoint. The route and wrapping
 * type are chosen once, and each call sends the command as a single request-response through the
 * client kept for that endpoint id. The returned future is always completed with a response: an
 * error response when the exchange fails.
 */
package io.obrelia.axonserver.integration.rsocket;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.integration.CommandInvoker;
import io.obrelia.axonserver.integration.EndpointMessageFactory;
import io.obrelia.axonserver.integration.WrappedCommandHandler;
import io.obrelia.axonserver.integration.WrappingTypes;
import io.obrelia.axonserver.util.StringUtils;

import java.util.concurrent.CompletableFuture;

import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

import tools.jackson.databind.ObjectMapper;

/**
 * Creates the invokers that send commands to a command handler on an RSocket endpoint, as a request-response on the
 * handler's route.
 */
@Component
public class RsocketCommandHandlers {

    private final RsocketClients clients;
    private final ObjectMapper mapper;

    public RsocketCommandHandlers(RsocketClients clients, ObjectMapper mapper) {
        this.clients = clients;
        this.mapper = mapper;
    }

    public CommandInvoker commandInvoker(WrappedCommandHandler handler, MediaType mediaType) {
        Endpoint endpoint = handler.getWrappedEndpoint().getEndpoint();
        // The handler's own command URL wins when non-empty; otherwise the endpoint's command URL
        // is the route. On each call, {name} in the route is replaced by the command name.
        String route = StringUtils.isEmpty(handler.commandConfig().getCommandUrl()) ?
                endpoint.getCommandUrl() : handler.commandConfig().getCommandUrl();
        boolean raw = WrappingTypes.RAW.getName().equals(endpoint.getWrappingType());
        return command -> {
            CompletableFuture<CommandResponse> result = new CompletableFuture<>();
            // Sent once, without retries. A failure becomes a COMMAND_DISPATCH_ERROR response
            // carrying the error's message, and an empty reply becomes an empty array before the
            // factory builds the response.
            clients.get(endpoint.getId())
                   .route(route.replace("{name}", command.getName()))
                   .metadata(spec -> {
                       // Only raw sends carry the payload's serialized-object details and message
                       // identifier as metadata, since their data is nothing but the payload
                       // bytes.
                       if (raw) {
                           RsocketUtils.addSerializedObjectMetadata(spec, command.getPayload(),
                                                                    command.getMessageIdentifier());
                       }
                   })
                   .data(raw ? command.getPayload().getData().toByteArray() :
                                 mapper.writeValueAsBytes(EndpointMessageFactory.commandMessage(command, mediaType)))
                   .retrieveMono(byte[].class)
                   .defaultIfEmpty(new byte[0])
                   .subscribe(body -> result.complete(EndpointMessageFactory.commandResponseFromBytes(body, command,
                                                                                                      mediaType)),
                              error -> result.complete(EndpointMessageFactory.errorCommandResponse(
                                      command, error.getMessage(), ErrorCode.COMMAND_DISPATCH_ERROR)));
            return result;
        };
    }
}
