/*
 * Converts between the platform's gRPC messages and the JSON-shaped records exchanged with
 * integration endpoints. The outbound builders turn an event, query or command into an
 * IntegrationOutbound record; PayloadUtils converts the binary payload to a JsonNode according to
 * the media type and the metadata to a string map. The inbound parsers read an endpoint's response
 * body with Jackson into a response record and build a CommandResponse or QueryResponse whose
 * request identifier points back at the original message. The error helpers build failed responses
 * with a code and message, and errorMessage picks the text to report for a throwable.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.api.IntegrationOutbound;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;

import java.io.IOException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.springframework.http.MediaType;

import tools.jackson.databind.JsonNode;
import tools.jackson.databind.ObjectMapper;

/**
 * Static-only holder; the private constructor prevents instantiation.
 */
public class EndpointMessageFactory {

    private EndpointMessageFactory() {
    }

    /**
     * The event timestamp is in epoch milliseconds and becomes an OffsetDateTime in the JVM's
     * default zone. A timestamp of 0 gives 1970-01-01T00:00Z on a UTC host and
     * 1970-01-01T01:00+01:00 on a host at UTC+1.
     */
    public static IntegrationOutbound.EventMessage eventMessage(long token,
                                                                Event m,
                                                                MediaType mediaType) {
        JsonNode jsonNode = PayloadUtils.toJsonNode(m.getPayload().getData(), mediaType);
        return new IntegrationOutbound.EventMessage(token,
                                                    m.getMessageIdentifier(),
                                                    m.getAggregateIdentifier(),
                                                    m.getAggregateType(),
                                                    m.getAggregateSequenceNumber(),
                                                    OffsetDateTime.ofInstant(Instant.ofEpochMilli(m.getTimestamp()),
                                                                             ZoneId.systemDefault()),
                                                    jsonNode,
                                                    m.getPayload().getType(),
                                                    m.getPayload().getRevision(),
                                                    PayloadUtils.toStringMap(m.getMetaDataMap()));


    }

    /**
     * The query name, message identifier, metadata, payload type and revision are copied as they
     * are; only the payload bytes are converted, using the same media type handling as events.
     */
    public static IntegrationOutbound.QueryMessage queryMessage(QueryRequest queryRequest, MediaType mediaType) {

        JsonNode jsonNode = PayloadUtils.toJsonNode(queryRequest.getPayload().getData(), mediaType);
        return new IntegrationOutbound.QueryMessage(queryRequest.getQuery(),
                                                    queryRequest.getMessageIdentifier(),
                                                    PayloadUtils.toStringMap(queryRequest.getMetaDataMap()),
                                                    jsonNode,
                                                    queryRequest.getPayload().getType(),
                                                    queryRequest.getPayload().getRevision());
    }

    public static IntegrationOutbound.CommandMessage commandMessage(Command command, MediaType mediaType) {
        JsonNode jsonNode = PayloadUtils.toJsonNode(command.getPayload().getData(), mediaType);

        // Routing key and priority come from the command's processing instructions; routingKey
        // also receives the message identifier.
        return new IntegrationOutbound.CommandMessage(command.getName(),
                                                      ProcessingInstructionHelper.routingKey(command.getProcessingInstructionsList(),
                                                                                              command.getMessageIdentifier()),
                                                      ProcessingInstructionHelper.priority(command.getProcessingInstructionsList()),
                                                      command.getMessageIdentifier(),
                                                      PayloadUtils.toStringMap(command.getMetaDataMap()),
                                                      jsonNode,
                                                      command.getPayload().getType(),
                                                      command.getPayload().getRevision());
    }

    /**
     * The response is built in three stages. The base has a new random message identifier and uses
     * the command's identifier as request identifier. A null or empty body returns that base.
     * Otherwise values from the parsed body override the base.
     */
    public static CommandResponse commandResponseFromBytes(byte[] messageAsBytes, Command command,
                                                           MediaType mediaType) {
        try {
            CommandResponse.Builder commandResponseBuilder = CommandResponse.newBuilder()
                                                                            .setMessageIdentifier(UUID.randomUUID()
                                                                                                      .toString())
                                                                            .setRequestIdentifier(command.getMessageIdentifier());
            if (messageAsBytes == null || messageAsBytes.length == 0) {
                return commandResponseBuilder
                        .build();
            }
            // A new mapper is created on each call, and the body must match the
            // CommandResponseMessage record.
            ObjectMapper objectMapper = new ObjectMapper();

            IntegrationOutbound.CommandResponseMessage response = objectMapper.readValue(messageAsBytes,
                                                                                         IntegrationOutbound.CommandResponseMessage.class);
            // An id in the body replaces the random message identifier; fields missing from the
            // body keep the base values.
            if (response.id() != null) {
                commandResponseBuilder.setMessageIdentifier(response.id());
            }
            // Every metadata value is stored as a text value, because the record holds the values
            // as strings.
            if (response.metaData() != null) {
                response.metaData()
                        .forEach((key, value) -> commandResponseBuilder.putMetaData(key,
                                                                                    MetaDataValue.newBuilder()
                                                                                                 .setTextValue(value)
                                                                                                 .build()));
            }
            // Protobuf setters reject null, so a missing type or revision becomes an empty string.
            // The payload is converted back from JSON to bytes for the media type.
            if (response.payload() != null) {
                commandResponseBuilder.setPayload(SerializedObject.newBuilder()
                                                                  .setType(response.payloadType() != null ?
                                                                          response.payloadType() :
                                                                          "")
                                                                  .setRevision(response.payloadRevision() != null ?
                                                                          response.payloadRevision() :
                                                                          "")
                                                                  .setData(PayloadUtils.toByteString(response
                                                                                                             .payload(),
                                                                                                     mediaType))
                                                                  .build());
            }
            return commandResponseBuilder.build();
        } catch (IOException ioException) {
            // An IOException is not thrown on; it becomes an error response with ErrorCode.OTHER
            // and the exception's message.
            return errorCommandResponse(command, ioException.getMessage(), ErrorCode.OTHER);
        }

    }

    /**
     * The error code is set both on the response and inside its ErrorMessage, and the request
     * identifier still links the response to the command.
     */
    @NotNull
    public static CommandResponse errorCommandResponse(Command command, String message, ErrorCode errorCode) {
        return CommandResponse.newBuilder()
                              .setMessageIdentifier(UUID.randomUUID().toString())
                              .setRequestIdentifier(command.getMessageIdentifier())
                              .setErrorCode(errorCode.getCode())
                              .setErrorMessage(ErrorMessage.newBuilder()
                                                           .setErrorCode(errorCode.getCode())
                                                           .setMessage(message)
                                                           .build())
                              .build();
    }

    /**
     * Works like commandResponseFromBytes but for queries. A null or empty body gives a response
     * with only identifiers; an id in the body replaces the random message identifier; metadata
     * values become text; a missing payload type or revision becomes an empty string.
     */
    @NotNull
    public static QueryResponse queryResponseFromBytes(byte[] body, QueryRequest query, MediaType mediaType) {
        try {
            QueryResponse.Builder builder = QueryResponse.newBuilder()
                                                         .setMessageIdentifier(UUID.randomUUID().toString())
                                                         .setRequestIdentifier(query.getMessageIdentifier());
            if (body == null || body.length == 0) {
                return builder.build();
            }

            // The body is parsed into the QueryResponseMessage record, and the query's media type
            // is used again to turn the payload back into bytes.
            ObjectMapper objectMapper = new ObjectMapper();

            IntegrationOutbound.QueryResponseMessage response = objectMapper.readValue(body,
                                                                                       IntegrationOutbound.QueryResponseMessage.class);
            if (response.id() != null) {
                builder.setMessageIdentifier(response.id());
            }
            if (response.metaData() != null) {
                response.metaData().forEach((key, value) -> builder.putMetaData(key,
                                                                                MetaDataValue.newBuilder().setTextValue(
                                                                                        value).build()));
            }
            if (response.payload() != null) {
                builder.setPayload(SerializedObject.newBuilder()
                                                   .setType(response.payloadType() != null ? response.payloadType() :
                                                           "")
                                                   .setRevision(response.payloadRevision() != null ?
                                                           response.payloadRevision() :
                                                           "")
                                                   .setData(PayloadUtils.toByteString(response.payload(), mediaType))
                                                   .build());
            }
            return builder.build();
        } catch (IOException ioException) {
            // An IOException gives an error query response with ErrorCode.OTHER instead of being
            // thrown.
            return errorQueryResponse(query, ioException.getMessage(), ErrorCode.OTHER);
        }
    }

    /**
     * Same shape as errorCommandResponse, linked to the query's message identifier.
     */
    @NotNull
    public static QueryResponse errorQueryResponse(QueryRequest query, String message, ErrorCode errorCode) {
        return QueryResponse.newBuilder()
                            .setMessageIdentifier(UUID.randomUUID().toString())
                            .setRequestIdentifier(query.getMessageIdentifier())
                            .setErrorCode(errorCode.getCode())
                            .setErrorMessage(ErrorMessage.newBuilder()
                                                         .setErrorCode(errorCode.getCode())
                                                         .setMessage(message)
                                                         .build())
                            .build();
    }

    /**
     * Only the direct cause is checked. If it is a MessagingPlatformException, its messageText is
     * returned; otherwise the throwable's own message is returned, which can be null. A wrapper
     * whose cause is a MessagingPlatformException therefore reports the cause's text, not its own
     * message.
     */
    public static String errorMessage(Throwable throwable) {
        if (throwable.getCause() instanceof MessagingPlatformException) {
            return ((MessagingPlatformException) throwable.getCause()).messageText();
        }
        return throwable.getMessage();
    }
}
