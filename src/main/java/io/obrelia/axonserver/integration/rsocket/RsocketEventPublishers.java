/*
 * Builds event publishers that push batches of stream events to an RSocket endpoint. Each
 * publisher fixes its route when created, takes its requester from the client cache by endpoint
 * id, and sends one request per batch, turning the reply or error into a CompletableFuture.
 * Depending on the endpoint's wrapping type the body is either the first event's raw payload
 * bytes, with event details carried as metadata entries, or a JSON array of wrapped event messages
 * written by the injected mapper.
 */
package io.obrelia.axonserver.integration.rsocket;

import io.obrelia.axonserver.api.IntegrationOutbound;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.EndpointMessageFactory;
import io.obrelia.axonserver.integration.EventPublisher;
import io.obrelia.axonserver.integration.WrappedEventHandler;
import io.obrelia.axonserver.integration.WrappingTypes;
import io.obrelia.axonserver.message.command.hashing.Digester;
import io.obrelia.axonserver.streams.connection.StreamEvent;
import io.obrelia.axonserver.util.StringUtils;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.springframework.http.MediaType;
import org.springframework.messaging.rsocket.RSocketRequester;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;
import tools.jackson.databind.ObjectMapper;

@Component
public class RsocketEventPublishers {

    final RsocketClients clients;
    final ObjectMapper mapper;

    public RsocketEventPublishers(RsocketClients clients, ObjectMapper mapper) {
        this.clients = clients;
        this.mapper = mapper;
    }

    /**
     * Decodes a string whose characters, counted from the end, were XOR-ed with alternating keys.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        // Same alternating scheme as the client cache's decoder, with a different key pair; odd
        // lengths stop at the break.
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 47);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 4);
            index--;
        }
        return new String(chars);
    }

    public EventPublisher create(WrappedEventHandler handler, MediaType mediaType) {
        return new EventPublisher() {
            // Computed once per publisher: the handler's event URL wins when non-empty, otherwise
            // the endpoint's, then {name} becomes the handler name and a second placeholder the
            // endpoint's context. Field initializers run in declaration order, so the endpoint
            // field below is still null here and resolveUrl must keep reading through the handler.
            private final String destination = resolveUrl(handler).replace(
                    "{name}", handler.getName()
            ).replace(
                    Digester.F((Object) ""), handler.getWrappedEndpoint().getEndpoint().getContext()
            );

            private final Endpoint endpoint = handler.getWrappedEndpoint().getEndpoint();
            private final UUID endpointId = endpoint.getId();

            private String resolveUrl(WrappedEventHandler handler) {
                if (!StringUtils.isEmpty(handler.getEndpoint().getEventUrl())) {
                    return handler.getEndpoint().getEventUrl();
                }
                return handler.getWrappedEndpoint().getEndpoint().getEventUrl();
            }

            @Override
            public CompletableFuture<Void> publish(List<StreamEvent> messages) {
                CompletableFuture<Void> result = new CompletableFuture<>();
                // The first message supplies the metadata, so an empty batch throws
                // IndexOutOfBoundsException before any request is sent.
                EventWithToken aggregateId = messages.get(0).event();
                // The body is serialized now, the request goes out on subscribe, and the future is
                // returned at once. An empty reply becomes an empty array so the success callback
                // still fires and the future completes; a failure completes it exceptionally,
                // wrapped with ErrorCode.OTHER and keeping message and cause.
                clients.get(endpointId)
                       .route(destination)
                       .metadata(metadataSpec -> addEventMetadata(metadataSpec, aggregateId))
                       .data(serializeEvents(messages))
                       .retrieveMono(byte[].class)
                       .switchIfEmpty(Mono.just(new byte[0]))
                       .subscribe(response -> result.complete(null),
                                  error -> result.completeExceptionally(
                                          new MessagingPlatformException(ErrorCode.OTHER,
                                                                         error.getMessage(),
                                                                         error)));
                return result;
            }

            private byte[] serializeEvents(List<StreamEvent> messages) {
                // Raw mode sends the first message's payload bytes unchanged as the body; later
                // messages in the batch are not included.
                if (WrappingTypes.RAW.getName().equals(endpoint.getWrappingType())) {
                    return messages.get(0)
                                   .event()
                                   .getEvent()
                                   .getPayload()
                                   .getData()
                                   .toByteArray();
                }

                // Otherwise every event becomes an event message with its token and the
                // publisher's media type, and the list is written as one JSON array, so a batch of
                // three yields three elements.
                List<IntegrationOutbound.EventMessage> data = messages.stream()
                                                                      .map(e -> EndpointMessageFactory.eventMessage(
                                                                              e.event().getToken(),
                                                                              e.event().getEvent(),
                                                                              mediaType))
                                                                      .toList();
                return mapper.writeValueAsBytes(data);
            }

            private void addEventMetadata(RSocketRequester.MetadataSpec<?> metadataSpec, EventWithToken event) {
                if (WrappingTypes.RAW.getName().equals(endpoint.getWrappingType())) {
                    // the raw payload bytes are sent, so the event details travel in the metadata
                    if (!event.getEvent().getPayload().getType().isBlank()) {
                        // The payload type is sent twice, under the payload-type and the
                        // event-type mime types, and neither entry is sent when the type is blank.
                        metadataSpec.metadata(event.getEvent().getPayload().getType(), RsocketMetadata.PAYLOAD_TYPE.getMimeType());
                        metadataSpec.metadata(event.getEvent().getPayload().getType(), RsocketMetadata.EVENT_TYPE.getMimeType());
                    }
                    if (!event.getEvent().getPayload().getRevision().isBlank()) {
                        metadataSpec.metadata(event.getEvent().getPayload().getRevision(), RsocketMetadata.PAYLOAD_REVISION.getMimeType());
                    }
                    // Message id, timestamp and token are always sent; revision and aggregate
                    // fields only when non-blank.
                    metadataSpec.metadata(event.getEvent().getMessageIdentifier(), RsocketMetadata.MESSAGE_ID.getMimeType());
                    // Epoch milliseconds become an ISO-8601 offset date-time in the server's
                    // default zone, e.g. 0 in a UTC zone gives 1970-01-01T00:00Z.
                    metadataSpec.metadata(OffsetDateTime.ofInstant(Instant.ofEpochMilli(event.getEvent()
                                                                                              .getTimestamp()),
                                                                   ZoneId.systemDefault()).toString(),
                                          RsocketMetadata.TIMESTAMP.getMimeType());
                    metadataSpec.metadata("" + event.getToken(), RsocketMetadata.TOKEN.getMimeType());

                    // Aggregate id, type and sequence number travel together, the sequence number
                    // as a decimal string.
                    if (!event.getEvent().getAggregateIdentifier().isBlank()) {
                        metadataSpec.metadata(event.getEvent().getAggregateIdentifier(), RsocketMetadata.AGGREGATE_ID.getMimeType());
                        metadataSpec.metadata(event.getEvent().getAggregateType(), RsocketMetadata.AGGREGATE_TYPE.getMimeType());
                        metadataSpec.metadata(String.valueOf(event.getEvent().getAggregateSequenceNumber()),
                                              RsocketMetadata.AGGREGATE_SEQUENCE_NUMBER.getMimeType());
                    }
                }
            }
        };
    }

    /**
     * Returns its argument unchanged, as F does.
     */
    public static String unscramble(String value) {
        return value;
    }

    public static String F(String value) {
        return value;
    }
}
