/*
 * Builds one command invoker per HTTP command handler. The target URL, media type and wrapping
 * type are fixed when the invoker is created, and each invocation posts one command with
 * WebClient. Raw endpoints receive the bare payload, with message id, type and metadata in
 * headers; others receive a JSON command message. The reply is mapped by toResponse, and exchange
 * errors are retried with backoff. The returned future is always completed with a response, never
 * exceptionally.
 */
package io.obrelia.axonserver.integration.http;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.integration.CommandInvoker;
import io.obrelia.axonserver.integration.EndpointMessageFactory;
import io.obrelia.axonserver.integration.PayloadUtils;
import io.obrelia.axonserver.integration.WrappingTypes;
import io.obrelia.axonserver.integration.config.IntegrationConfiguration;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.springframework.http.MediaType;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.util.retry.Retry;
import tools.jackson.databind.ObjectMapper;

/**
 * Creates the invokers that post commands to a command handler on an HTTP endpoint and turn its answer into a
 * command response.
 */
public class HttpCommandHandlers {

    private final ObjectMapper objectMapper;
    private final IntegrationConfiguration configuration;
    private final WebClient client;

    public HttpCommandHandlers(ObjectMapper objectMapper, IntegrationConfiguration configuration, WebClient client) {
        this.objectMapper = objectMapper;
        this.configuration = configuration;
        this.client = client;
    }

    public CommandInvoker createInvoker(Endpoint endpoint, String commandUrl, String name) {
        MediaType mediaType = PayloadUtils.mediaTypeOf(endpoint.getContentType());
        // Any wrapping type other than the raw wire name, including none, sends the JSON-wrapped
        // message.
        boolean raw = WrappingTypes.RAW.wireName().equals(endpoint.getWrappingType());
        // A null or blank handler URL falls back to the endpoint's command URL, appended to the
        // base URL. The {name} placeholder is replaced per command, so a path /commands/{name}
        // becomes /commands/PlaceOrder for a command named PlaceOrder.
        String url = endpoint.getBaseUrl() + (commandUrl == null || commandUrl.isBlank() ?
                endpoint.getCommandUrl() : commandUrl);
        return command -> {
            CompletableFuture<CommandResponse> result = new CompletableFuture<>();
            var request = client.post().uri(url.replace("{name}", command.getName()))
                                .contentType(raw ? mediaType : MediaType.APPLICATION_JSON)
                                .bodyValue(raw ? command.getPayload().getData().toByteArray() :
                                                   objectMapper.writeValueAsBytes(
                                                           EndpointMessageFactory.commandMessage(command, mediaType)));
            // The headers are added to the same request spec before the exchange starts, so they
            // go out with the body.
            if (raw) {
                request.header(HttpCustomHeaders.MESSAGE_ID.headerName(), command.getMessageIdentifier());
                request.header(HttpCustomHeaders.MESSAGE_TYPE.headerName(), command.getName());
                request.header(HttpCustomHeaders.METADATA.headerName(),
                               HttpMetadata.toJson(objectMapper, command.getMetaDataMap()));
            }
            // An empty body becomes an empty array, so toResponse always gets a value. A non-2xx
            // status is mapped to an error response value rather than an error, so only failures
            // raised by the exchange itself are retried. A configured attempt count of 3 allows 2
            // retries; a count of 1 or less allows none. The last error's message, prefixed by the
            // handler name, becomes a COMMAND_DISPATCH_ERROR response.
            request.<CommandResponse>exchangeToMono(response -> response.bodyToMono(byte[].class)
                                                       .defaultIfEmpty(new byte[0])
                                                       .map(body -> toResponse(command, response.statusCode().is2xxSuccessful(),
                                                                               response.statusCode().toString(), body, raw,
                                                                               mediaType)))
                   .retryWhen(Retry.backoff(Math.max(0, configuration.getCommandAttempts() - 1),
                                            Duration.ofMillis(configuration.getCommandRetryBackoff())))
                   .subscribe(result::complete,
                              t -> result.complete(EndpointMessageFactory.errorCommandResponse(
                                      command, name + ": " + t.getMessage(), ErrorCode.COMMAND_DISPATCH_ERROR)));
            return result;
        };
    }

    private CommandResponse toResponse(Command command, boolean success, String status, byte[] body, boolean raw,
                                       MediaType mediaType) {
        // A failed status yields an error response whose message is the status text followed by
        // the body decoded as a string.
        if (!success) {
            return EndpointMessageFactory.errorCommandResponse(command, status + " " + new String(body),
                                                               ErrorCode.COMMAND_DISPATCH_ERROR);
        }
        // A raw reply is taken as the payload itself, under a fresh message identifier, with the
        // command's message identifier as request identifier.
        if (raw) {
            return CommandResponse.newBuilder()
                                  .setMessageIdentifier(UUID.randomUUID().toString())
                                  .setRequestIdentifier(command.getMessageIdentifier())
                                  .setPayload(SerializedObject.newBuilder()
                                                                    .setData(ByteString.copyFrom(body)))
                                  .build();
        }
        // A wrapped reply is decoded from the body by the factory, using the endpoint's media
        // type.
        return EndpointMessageFactory.commandResponseFromBytes(body, command, mediaType);
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeText(String value) {
        return value;
    }
}
