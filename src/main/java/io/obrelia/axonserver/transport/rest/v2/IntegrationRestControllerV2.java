/*
 * Exposes REST endpoints that turn HTTP requests into Command, QueryRequest and Event protobuf
 * messages, hand them to the command, query and event dispatchers or the event store, and map the
 * replies back into HTTP responses. Each kind of message can arrive as JSON, where PayloadUtils
 * converts the payload to bytes according to its declared content type, or as a raw binary body
 * whose metadata comes from custom request headers. Most handlers return a CompletableFuture that
 * a dispatcher callback or a Reactor subscriber completes later; failures become error responses
 * through ValidationUtils.toErrorResponse. A missing principal falls back to
 * GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL and a missing message id to a random UUID.
 * The DCB endpoints work only on contexts that Contexts reports as DCB contexts, and the test
 * endpoints build throwaway handler or endpoint objects, invoke the configured endpoint through
 * EndpointFactory, and wait for the outcome.
 */
package io.obrelia.axonserver.transport.rest.v2;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.config.GrpcContextAuthenticationProvider;
import io.obrelia.axonserver.configuration.runtime.CommandHandler;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.EventHandler;
import io.obrelia.axonserver.configuration.runtime.QueryHandler;
import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.ConsistencyCondition;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.integration.CommandInvoker;
import io.obrelia.axonserver.integration.EndpointController;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.integration.PayloadUtils;
import io.obrelia.axonserver.integration.QueryInvoker;
import io.obrelia.axonserver.integration.WrappedCommandHandler;
import io.obrelia.axonserver.integration.WrappedEndpoint;
import io.obrelia.axonserver.integration.WrappedEventHandler;
import io.obrelia.axonserver.integration.WrappedQueryHandler;
import io.obrelia.axonserver.integration.http.HttpCustomHeaders;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.message.event.EventDispatcher;
import io.obrelia.axonserver.message.query.QueryDispatcher;
import io.obrelia.axonserver.streams.connection.StreamEvent;
import io.obrelia.axonserver.topology.Topology;
import io.obrelia.axonserver.transport.rest.ThroughputStatisticsRestController;
import io.obrelia.axonserver.util.ObjectUtils;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.Min;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.BaseSubscriber;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import tools.jackson.databind.JsonNode;

@RestController
@CrossOrigin
@Tag(name = "Integration", description = "API endpoints for integration with Axon Server via REST")
public class IntegrationRestControllerV2 {

    /**
     * Token replaced by the handler name in endpoint URL templates in the three test endpoints.
     * String.replace swaps every occurrence, so a template such as "/commands/{name}" with the
     * command "PlaceOrder" resolves to "/commands/PlaceOrder".
     */
    private static final String NAME_PLACEHOLDER = "{name}";
    /**
     * Key in the success bodies of the test endpoints, where it is always mapped to true.
     */
    public static final String SUCCESS = "success";
    public static final String EMPTY = "";

    /**
     * Command, event and query dispatchers carry normal traffic. EndpointFactory and
     * EndpointController serve only the test endpoints, while Contexts and EventStoreService serve
     * only the DCB source and conditional-append endpoints.
     */
    private final CommandDispatcher commandDispatcher;
    private final EventDispatcher eventDispatcher;
    private final EndpointFactory endpointFactory;
    private final QueryDispatcher queryDispatcher;
    private final EndpointController endpointController;
    private final Contexts contexts;
    private final EventStoreService eventStoreService;
    /**
     * Shared by every handler; the test endpoints log their inputs, the resolved URLs and any
     * caught exception through it.
     */
    static final Logger logger = LoggerFactory.getLogger(IntegrationRestControllerV2.class);
    /**
     * Topology name read once at construction. componentName() prefixes it for the component field
     * of outgoing messages, and clientName() combines it with the caller's name.
     */
    private final String componentName;

    /**
     * Spring injects all collaborators here. Topology is read only for its name and is not kept,
     * so later changes to the topology name do not reach this controller.
     */
    public IntegrationRestControllerV2(
            CommandDispatcher commandDispatcher,
            EventDispatcher eventDispatcher,
            EndpointFactory endpointFactory,
            QueryDispatcher queryDispatcher,
            EndpointController endpointController,
            Contexts contexts,
            EventStoreService eventStoreService,
            Topology topology) {
        this.commandDispatcher = commandDispatcher;
        this.eventDispatcher = eventDispatcher;
        this.endpointFactory = endpointFactory;
        this.queryDispatcher = queryDispatcher;
        this.endpointController = endpointController;
        this.contexts = contexts;
        this.eventStoreService = eventStoreService;
        this.componentName = topology.getName();
    }

    @PostMapping(value = "v2/commands", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(
            summary = "Dispatch a command with JSON payload",
            description = "Sends a command to Axon Server for processing with a JSON payload"
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "Command successfully processed",
                         content = @Content(schema = @Schema(implementation = IntegrationAPI.CommandResponse.class))),
            @ApiResponse(responseCode = "400",
                         description = "Invalid command format"),
            @ApiResponse(responseCode = "500",
                         description = "Command processing failed")
    })
    public CompletableFuture<ResponseEntity<Object>> dispatchJsonCommand(
            @RequestBody @Schema(description = "Command to be dispatched", requiredMode = Schema.RequiredMode.REQUIRED, implementation = IntegrationAPI.Command.class)
            IntegrationAPI.Command command,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context
    ) {
        // Validation runs before the future exists, so a blank name makes the method throw at once
        // rather than return a failed future.
        ValidationUtils.validateNotBlank(command.name(), ThroughputStatisticsRestController.F(""));
        CompletableFuture<ResponseEntity<Object>> completableFuture = new CompletableFuture<>();
        // This one media type governs both directions: toCommand uses it to encode the request
        // payload, and the success branch below uses it to decode the reply payload into JSON.
        MediaType mediaType = PayloadUtils.mediaTypeOf(command.payloadContentType());

        // A caller-supplied id is kept, so the same id appears in the reply's message identifier
        // and serves as the default routing key inside toCommand.
        String msgId = ObjectUtils.getOrDefault(command.id(), UUID.randomUUID().toString());
        Authentication authentication = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);

        // toCommand fills payload type, revision, metadata, priority and routing key, each with
        // its fallback, before the protobuf is wrapped for the dispatcher.
        SerializedCommand serializedCommand = new SerializedCommand(toCommand(command, msgId, authentication, mediaType));
        // The future returned by this method is completed only from this callback, so the HTTP
        // response waits until the dispatcher reports a result.
        commandDispatcher.dispatch(context, authentication, serializedCommand, commandResponse -> {
            // A non-blank error code marks failure. ErrorCode.find maps the code string to an
            // ErrorCode, and the error message text is taken from the wrapped response, so the
            // HTTP status follows that code.
            if (!commandResponse.getErrorCode().isBlank()) {
                completableFuture.complete(ValidationUtils.toErrorResponse(new MessagingPlatformException(ErrorCode.find(commandResponse
                                                                                                 .getErrorCode()),
                                                                                         commandResponse
                                                                                                 .wrapped()
                                                                                                 .getErrorMessage()
                                                                                                 .getMessage()
                )));
            } else {
                // On success the response's identifier, metadata (as plain strings), decoded
                // payload, payload type and revision are copied into the JSON reply.
                completableFuture.complete(ResponseEntity.ok(new IntegrationAPI.CommandResponse(
                        commandResponse.wrapped().getMessageIdentifier(),
                        PayloadUtils.toStringMap(commandResponse.wrapped()
                                                   .getMetaDataMap()),
                        PayloadUtils.toJsonNode(commandResponse.wrapped().getPayload().getData(), mediaType),
                        commandResponse.wrapped().getPayload().getType(),
                        commandResponse.wrapped().getPayload().getRevision()
                )));
            }
        });
        return completableFuture;
    }

    @PostMapping(value = "v2/commands/{name}", consumes = MediaType.ALL_VALUE)
    @Operation(
            summary = "Dispatch a command with binary payload",
            description = "Sends a command to Axon Server for processing with a binary payload"
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "Command successfully processed"),
            @ApiResponse(responseCode = "400",
                         description = "Invalid command format"),
            @ApiResponse(responseCode = "500",
                         description = "Command processing failed")
    })
    public CompletableFuture<ResponseEntity<Object>> dispatchBinaryCommand(
            @PathVariable("name")
            @Schema(description = "Command name", requiredMode = Schema.RequiredMode.REQUIRED)
            String commandName,
            @RequestHeader(value = "ObreLia-MessageId", required = false)
            @Parameter(name = "ObreLia-MessageId", description = "Message identifier", in = ParameterIn.HEADER)
            String msgId,
            @RequestHeader(value = "ObreLia-PayloadType", required = false)
            @Parameter(name = "ObreLia-PayloadType", description = "Payload type", in = ParameterIn.HEADER)
            String type,
            @RequestHeader(value = "ObreLia-PayloadRevision", required = false)
            @Parameter(name = "ObreLia-PayloadRevision", description = "Payload revision", in = ParameterIn.HEADER)
            String revision,
            @RequestHeader(value = "ObreLia-Priority", required = false)
            @Parameter(name = "ObreLia-Priority", description = "Priority level", in = ParameterIn.HEADER)
            Integer priority,
            @RequestHeader(value = "ObreLia-RoutingKey", required = false)
            @Parameter(name = "ObreLia-RoutingKey", description = "Routing key", in = ParameterIn.HEADER)
            String routingKey,
            @RequestBody Resource binary,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context
    ) {
        // The try block catches RuntimeException from building the command, including the
        // IOException that toSerializedObject wraps when reading the body fails, and completes the
        // future with an error response instead of throwing.
        CompletableFuture<ResponseEntity<Object>> completableFuture = new CompletableFuture<>();
        try {
            String msgIdentifier = msgId != null ? msgId : UUID.randomUUID().toString();
            Authentication authentication = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            // The payload type falls back to the path name when the PayloadType header is absent,
            // the revision to empty, and the priority to 0. The routing key falls back to the
            // message id, so with no RoutingKey header and message id "abc" the routing key is
            // "abc".
            Command command = Command
                    .newBuilder()
                    .setName(commandName)
                    .setMessageIdentifier(msgIdentifier)
                    .setTimestamp(System.currentTimeMillis())
                    .setClientId(clientName(authentication))
                    .setComponentName(componentName())
                    .setPayload(toSerializedObject(commandName, type, revision, binary))
                    .addProcessingInstructions(ProcessingInstructionHelper
                                                       .priority(priority != null ? priority
                                                               : 0L))
                    .addProcessingInstructions(ProcessingInstructionHelper
                                                       .routingKey(routingKey != null ? routingKey : msgIdentifier))
                    .build();

            // The response is built only in this callback; the binary body is streamed out as raw
            // bytes, not decoded.
            commandDispatcher.dispatch(context, authentication, new SerializedCommand(command), commandResponse -> {
                // A non-blank error code means failure; the return below keeps the success branch
                // from completing the future a second time.
                if (!commandResponse.getErrorCode().isBlank()) {
                    completableFuture.complete(ValidationUtils.toErrorResponse(new MessagingPlatformException(
                            ErrorCode.find(commandResponse.getErrorCode()),
                            commandResponse.wrapped().getErrorMessage().getMessage())));
                    return;
                }
                // Reply metadata travels in headers: the message id always when non-blank, and
                // payload type and revision only when a payload is present.
                HttpHeaders headers = new HttpHeaders();
                addMessageIdHeader(commandResponse.wrapped().getMessageIdentifier(), headers);
                // A reply without a payload produces a 200 with headers and an empty body;
                // otherwise the raw payload bytes become the body.
                if (commandResponse.wrapped().hasPayload()) {
                    addPayloadHeaders(commandResponse.wrapped().getPayload(), headers);
                    completableFuture.complete(ResponseEntity.ok()
                                                             .headers(headers)
                                                             .body(new ByteArrayResource(commandResponse.wrapped()
                                                                                                        .getPayload()
                                                                                                        .getData()
                                                                                                        .toByteArray())));
                }else {
                    completableFuture.complete(ResponseEntity.ok().headers(headers).build());
                }
                });
        } catch (RuntimeException ex) {
            completableFuture.complete(ValidationUtils.toErrorResponse(ex));
        }
        return completableFuture;
    }

    /**
     * Adds the message-id header only for a non-blank id, so an empty identifier leaves no empty
     * header on the response.
     */
    private static void addMessageIdHeader(String messageId, HttpHeaders httpHeaders) {
        if (!messageId.isBlank()) {
            httpHeaders.add(HttpCustomHeaders.MESSAGE_ID.headerName(), messageId);
        }
    }

    /**
     * Appends a JSON list of events in one dispatcher call and answers 200 with no body once the
     * append stream completes.
     */
    @Transactional(readOnly = true)
    @PostMapping(value = "v2/events", consumes = MediaType.APPLICATION_JSON_VALUE)
    public CompletableFuture<ResponseEntity<Object>> appendEvents(@RequestBody List<IntegrationAPI.Event> events,
                                                                  @Parameter(hidden = true) Authentication principal,
                                                                  @RequestParam(value = "context") String context) {
        // An empty list answers 200 at once without calling the dispatcher.
        if (events.isEmpty()) {
            return CompletableFuture.completedFuture(ResponseEntity.ok().build());
        }
        CompletableFuture<ResponseEntity<Object>> result = new CompletableFuture<>();
        // The first event's content type is applied to every event in the list, so all payloads in
        // one request must share an encoding.
        MediaType mediaType = PayloadUtils.mediaTypeOf(events.get(0).payloadContentType());
        // Stream.map is lazy, so each event is converted only as the Flux is consumed inside
        // appendEvent; a payload that fails conversion surfaces there, not before the call.
        Flux<SerializedEvent> eventStream = Flux.fromStream(events.stream()
                                                                  .map(e -> toSerializedEvent(e,
                                                                                              mediaType)));
        // then() drops the emitted values and keeps only completion or error, which
        // completionSubscriber turns into the HTTP result. The constant "rest" is passed to the
        // dispatcher alongside the context and principal.
        eventDispatcher.appendEvent(context,
                                    ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL),
                                    "rest",
                                    eventStream).then().subscribe(completionSubscriber(result));
        return result;
    }

    /**
     * Builds an Event protobuf from a JSON event. Missing id becomes a random UUID, missing
     * dateTime becomes the current time, and missing aggregate id, aggregate type, payload type
     * and revision become empty strings. The sequence number is copied as given, and the payload
     * is encoded by toPayloadBytes with the supplied media type.
     */
    @NotNull
    private Event toEventMessage(IntegrationAPI.Event e, MediaType mediaType) {
        return Event.newBuilder()
                    .setMessageIdentifier(e.id() != null ? e.id() : UUID.randomUUID().toString())
                    .setTimestamp(e.dateTime() != null ? e.dateTime().toInstant().toEpochMilli() :
                            System.currentTimeMillis())
                    .setAggregateIdentifier(ObjectUtils.getOrDefault(e.aggregateId(), ""))
                    .setAggregateType(ObjectUtils.getOrDefault(e.aggregateType(), ""))
                    .setAggregateSequenceNumber(e.sequenceNumber())
                    .setPayload(SerializedObject
                                        .newBuilder()
                                        .setType(ObjectUtils.getOrDefault(e.payloadType(), ""))
                                        .setRevision(ObjectUtils.getOrDefault(e.payloadRevision(), ""))
                                        .setData(toPayloadBytes(e.payload(), mediaType))
                                        .build())
                    .build();
    }

    /**
     * Wraps the converted protobuf for the dispatcher's stream; appendEvents maps each request
     * element through it.
     */
    @NotNull
    private SerializedEvent toSerializedEvent(IntegrationAPI.Event e, MediaType mediaType) {
        Event event = toEventMessage(e, mediaType);
        return new SerializedEvent(event);
    }

    @PostMapping(value = "v2/events/{name}", consumes = MediaType.ALL_VALUE)
    @Operation(
            summary = "Publish an event with binary payload",
            description = "Publishes an event to Axon Server with a binary payload"
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "Event successfully published"),
            @ApiResponse(responseCode = "400",
                         description = "Invalid event format"),
            @ApiResponse(responseCode = "500",
                         description = "Event publishing failed")
    })
    @Transactional(readOnly = true)
    public CompletableFuture<ResponseEntity<Object>> publishBinaryEvent(
            @PathVariable("name")
            @Schema(description = "Event name", requiredMode = Schema.RequiredMode.REQUIRED)
            String eventName,
            @RequestHeader(value = "ObreLia-MessageId", required = false)
            @Parameter(name = "ObreLia-MessageId", description = "Message identifier", in = ParameterIn.HEADER)
            String msgId,
            @RequestHeader(value = "ObreLia-PayloadRevision", required = false)
            @Parameter(name = "ObreLia-PayloadRevision", description = "Payload revision", in = ParameterIn.HEADER)
            String revision,
            @RequestHeader(value = "ObreLia-AggregateId", required = false)
            @Parameter(name = "ObreLia-AggregateId", description = "Aggregate identifier", in = ParameterIn.HEADER)
            String aggregateId,
            @RequestHeader(value = "ObreLia-AggregateType", required = false)
            @Parameter(name = "ObreLia-AggregateType", description = "Aggregate type", in = ParameterIn.HEADER)
            String aggregateType,
            @RequestHeader(value = "ObreLia-SequenceNumber", required = false)
            @Parameter(name = "ObreLia-SequenceNumber", description = "Sequence number", in = ParameterIn.HEADER)
            Long sequenceNumber,
            @RequestHeader(value = "ObreLia-DateTime", required = false)
            @Parameter(name = "ObreLia-DateTime", description = "Date and time of the event", in = ParameterIn.HEADER)
            @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
            OffsetDateTime timestamp,
            @RequestBody Resource binary,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context
    ) {
        // Publishes one event whose payload is the raw request body, with its metadata taken from
        // optional headers.
        CompletableFuture<ResponseEntity<Object>> completableFuture = new CompletableFuture<>();
        try {
            Authentication authentication = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            // eventName is passed as both type and default to toSerializedObject, so the payload
            // type is always the path name. A missing SequenceNumber header gives 0, and an ISO
            // date-time header is converted to epoch milliseconds.
            Event event = Event.newBuilder()
                               .setMessageIdentifier(msgId != null ? msgId : UUID.randomUUID().toString())
                               .setTimestamp(timestamp != null ? timestamp.toInstant().toEpochMilli() :
                                                     System.currentTimeMillis())
                               .setAggregateIdentifier(ObjectUtils.getOrDefault(aggregateId, ""))
                               .setAggregateType(ObjectUtils.getOrDefault(aggregateType, ""))
                               .setAggregateSequenceNumber(ObjectUtils.getOrDefault(sequenceNumber, 0L))
                               .setPayload(toSerializedObject(eventName, eventName, revision, binary))
                               .build();

            // A single-element stream feeds the same appendEvent call that the JSON batch endpoint
            // uses.
            Flux<SerializedEvent> eventStream = Flux.just(new SerializedEvent(event));
            eventDispatcher.appendEvent(context, authentication, "rest", eventStream).then()
                           .subscribe(completionSubscriber(completableFuture));
            return completableFuture;
        } catch (RuntimeException ex) {
            // Conversion and body-read failures thrown while building the event are caught here
            // and returned as an already completed error response.
            completableFuture.complete(ValidationUtils.toErrorResponse(ex));
            return completableFuture;
        }
    }

    /**
     * Returns the dispatcher's Mono directly, so Spring derives the response from its completion
     * or error. Conversion errors from toSnapshotMessage are thrown before any Mono exists.
     */
    @PostMapping(value = "v2/snapshots", consumes = MediaType.APPLICATION_JSON_VALUE)
    public Mono<Void> appendSnapshotJson(@RequestBody IntegrationAPI.Snapshot snapshot,
                                         @Parameter(hidden = true) Authentication principal,
                                         @RequestParam(value = "context") String context) {
        Event event = toSnapshotMessage(snapshot, PayloadUtils.mediaTypeOf(snapshot.payloadContentType()));
        return eventDispatcher.appendSnapshot(context, event,
                                       ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL));
    }

    /**
     * Mirrors toEventMessage for snapshots, using the same defaults: random UUID id, current time,
     * empty aggregate fields, empty payload type and revision.
     */
    @NotNull
    private Event toSnapshotMessage(IntegrationAPI.Snapshot snapshot,
            MediaType mediaType) {
        return Event.newBuilder()
                    .setMessageIdentifier(snapshot.id() != null ? snapshot.id() : UUID.randomUUID().toString())
                    .setTimestamp(snapshot.dateTime() != null ? snapshot.dateTime().toInstant().toEpochMilli() :
                            System.currentTimeMillis())
                    .setAggregateIdentifier(snapshot.aggregateId() != null ? snapshot.aggregateId() : "")
                    .setAggregateType(snapshot.aggregateType() != null ? snapshot.aggregateType() : "")
                    .setAggregateSequenceNumber(snapshot.sequenceNumber())
                    .setPayload(SerializedObject
                                        .newBuilder()
                                        .setType(ObjectUtils.getOrDefault(snapshot.payloadType(),
                                                                                                     ""))
                                        .setRevision(ObjectUtils.getOrDefault(snapshot.payloadRevision(), ""))
                                        .setData(toPayloadBytes(snapshot.payload(), mediaType))
                                        .build())
                    .build();
    }

    /**
     * Stores a snapshot whose payload is the raw body, with the aggregate id from the path and the
     * other fields from optional headers.
     */
    @PostMapping(value = "v2/snapshots/{aggregateId}", consumes = MediaType.ALL_VALUE)
    public CompletableFuture<ResponseEntity<Object>> appendBinarySnapshot(
            @PathVariable("aggregateId") String aggregateId,
            @RequestHeader(value = "ObreLia-MessageId", required = false)
            @Parameter(name = "ObreLia-MessageId", description = "Message identifier", in = ParameterIn.HEADER) String msgId,
            @RequestHeader(value = "ObreLia-PayloadRevision", required = false)
            @Parameter(name = "ObreLia-PayloadRevision", description = "Payload revision", in = ParameterIn.HEADER) String revision,
            @RequestHeader(value = "ObreLia-PayloadType", required = false)
            @Parameter(name = "ObreLia-PayloadType", description = "Payload type", in = ParameterIn.HEADER) String type,
            @RequestHeader(value = "ObreLia-AggregateType", required = false)
            @Parameter(name = "ObreLia-AggregateType", description = "Aggregate type", in = ParameterIn.HEADER) String aggregateType,
            @RequestHeader(value = "ObreLia-SequenceNumber", required = false)
            @Parameter(name = "ObreLia-SequenceNumber", description = "Sequence number", in = ParameterIn.HEADER) Long sequenceNumber,
            @RequestHeader(value = "ObreLia-DateTime", required = false)
            @Parameter(name = "ObreLia-DateTime", description = "Date and time of the event", in = ParameterIn.HEADER)
            @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
            OffsetDateTime dateTime,
            @RequestBody Resource binary,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context") String context) {
        CompletableFuture<ResponseEntity<Object>> completableFuture = new CompletableFuture<>();
        try {
            // The PayloadType header is passed as both type and default, the sequence number
            // defaults to 0, and the timestamp defaults to the current time.
            Event snapshot = Event.newBuilder()
                                  .setMessageIdentifier(msgId != null ? msgId :
                                                                UUID.randomUUID().toString())
                                  .setTimestamp((dateTime != null) ? dateTime.toInstant().toEpochMilli() :
                                                        System.currentTimeMillis())
                                  .setAggregateIdentifier(ObjectUtils.getOrDefault(aggregateId, ""))
                                  .setAggregateType(ObjectUtils.getOrDefault(aggregateType, ""))
                                  .setAggregateSequenceNumber(ObjectUtils.getOrDefault(sequenceNumber, 0L))
                                  .setPayload(toSerializedObject(type, type, revision, binary)).build();
            // appendSnapshot already yields a completion-only publisher, so it is subscribed
            // directly, without the then() used for event appends.
            eventDispatcher.appendSnapshot(context, snapshot,
                                           ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL))
                           .subscribe(completionSubscriber(completableFuture));
            return completableFuture;
        } catch (RuntimeException ex) {
            // Failures while building the snapshot, such as an unreadable body, complete the
            // future with an error response.
            completableFuture.complete(ValidationUtils.toErrorResponse(ex));
            return completableFuture;
        }
    }

    /**
     * Returns, as JSON, every event matching any of the given criteria from minSequence onward,
     * together with a head value the client can use for a later conditional append.
     */
    @PostMapping("v2/dcbEvents/source")
    @Operation(summary = "Source events matched by criteria",
               description = "Retrieves events matching specified criteria from Axon Server")
    @Transactional(readOnly = true)
    @ApiResponse(responseCode = "200",
                 description = "Events successfully retrieved",
                 content = @Content(array = @ArraySchema(schema = @Schema(implementation = IntegrationAPI.SourcedEvents.class)),
                                    mediaType = "application/json")
    )
    public CompletableFuture<ResponseEntity<Object>> sourceEvents(
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context,
            @RequestParam(value = "minSequence", required = false, defaultValue = "0")
            @Schema(description = "Minimum sequence number (inclusive)", defaultValue = "0")
            int minSequence,
            @RequestParam(value = "payloadContentType", required = false, defaultValue = "application/octet-stream")
            @Schema(description = "Content type of the event payload", defaultValue = "application/octet-stream")
            String payloadContentType,
            @RequestBody List<IntegrationAPI.Criterion> criteria) {
        // payloadContentType only chooses how stored payload bytes are decoded into JSON for the
        // reply; the store is not filtered by it.
        MediaType mediaType = PayloadUtils.mediaTypeOf(payloadContentType);
        // An empty criteria list is rejected with INVALID_PROPERTY_VALUE before any store access.
        if (criteria.isEmpty()) {
            return CompletableFuture.completedFuture(
                    ValidationUtils.toErrorResponse(new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                                   ThroughputStatisticsRestController.F(""))));
        }
        CompletableFuture<ResponseEntity<Object>> result = new CompletableFuture<>();

        ClientDetails clientDetails = toClientDetails(principal);
        // An empty Optional from isDcbContext counts as not DCB, so unknown contexts fall to the
        // INVALID_CONTEXT_NAME error below.
        if (contexts.isDcbContext(context).orElse(false)) {
            List<IntegrationAPI.DcbEvent> eventList = new ArrayList<>();
            // The head is read before sourcing and passed as the upper bound, so events appended
            // while this request runs do not extend the result.
            Sequence head = eventStoreService.head(context, clientDetails);
            // AtomicLong gives the lambdas a mutable holder. It starts at the head and is raised
            // to the highest sequence seen; with head 120 and events at 40 and 75 the reply
            // carries 120, but an event at 130 would raise it to 130.
            AtomicLong headValue = new AtomicLong(head.value());
            // The three handlers are onNext, onError and onComplete. Reactive Streams delivers
            // onNext signals one at a time, so the plain ArrayList is not written concurrently,
            // and the list is returned only from the completion handler.
            Flux.from(eventStoreService.source(context, clientDetails,
                                               toCriteria(criteria),
                                               RegularSequence.seq(minSequence),
                                               head))
                .subscribe(e -> {
                    headValue.updateAndGet(h -> Math.max(h, e.sequence().value()));
                    // Each stored event is copied into the API record. The content type reported
                    // is the requested one rather than a stored value, the payload bytes are
                    // copied into a ByteString for decoding, and the epoch-millisecond timestamp
                    // is shown in the server's default time zone.
                    eventList.add(new IntegrationAPI.DcbEvent(
                            e.event().identifier(),
                            e.event().version(),
                            e.event().name(),
                            mediaType.toString(),
                            PayloadUtils.toJsonNode(ByteString.copyFrom(e.event().payload()), mediaType),
                            e.event().clientMetadata(),
                            OffsetDateTime.ofInstant(Instant.ofEpochMilli(e.event().timestamp()),
                                                     ZoneId.systemDefault())
                    ));
                }, e -> result.complete(ValidationUtils.toErrorResponse(e)),
                               () -> result.complete(ResponseEntity.ok(new IntegrationAPI.SourcedEvents(headValue.get(), eventList))));
        } else {
            result.complete(ValidationUtils.toErrorResponse(new MessagingPlatformException(
                    ErrorCode.INVALID_CONTEXT_NAME,
                    "Source events is not supported for the context: " + context)));
        }
        return result;
    }

    /**
     * Appends a batch of labeled events in one transaction that commits only if the supplied
     * consistency condition holds, and answers with the sequence value the commit returns.
     */
    @PostMapping(value = "v2/dcbEvents", consumes = MediaType.APPLICATION_JSON_VALUE)
    @Transactional(readOnly = true)
    public CompletableFuture<ResponseEntity<Object>> appendConditional(
            @RequestBody IntegrationAPI.ConditionalAppend conditionalAppend,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context") String context
    ) {
        // An empty event list answers 200 with no body and opens no transaction.
        if (conditionalAppend.events().isEmpty()) {
            return CompletableFuture.completedFuture(ResponseEntity.ok().build());
        }
        CompletableFuture<ResponseEntity<Object>> result = new CompletableFuture<>();

        // As in appendEvents, the first event's payload content type encodes every event in the
        // batch.
        MediaType mediaType = PayloadUtils.mediaTypeOf(conditionalAppend.events()
                                                           .get(0)
                                                           .event()
                                                           .payloadContentType());
        ClientDetails clientDetails = toClientDetails(principal);
        if (contexts.isDcbContext(context).orElse(false)) {
            // The transaction is opened under client details derived from the caller's name.
            EventStoreService.AppendTransaction transaction = eventStoreService.startTransaction(context,
                                                                                                 clientDetails);
            // The condition is set before any append, and each event is added in request order,
            // before commit is called.
            transaction.condition(toConsistencyCondition(conditionalAppend.consistencyCondition()));
            conditionalAppend.events()
                             .forEach(e -> transaction.append(toLabeledEvent(e, mediaType)));

            // Commit is asynchronous. Its resulting sequence value becomes the AppendResponse, and
            // any exceptional completion, such as a failed condition check reported by the store,
            // is mapped through toErrorResponse. exceptionally returns null only to satisfy its
            // signature.
            transaction.commit()
                       .thenAccept(s -> result.complete(ResponseEntity.ok(new IntegrationAPI.AppendResponse(s.value()))))
                       .exceptionally(e -> {
                           result.complete(ValidationUtils.toErrorResponse(e));
                           return null;
                       });
        } else {
            result.complete(ValidationUtils.toErrorResponse(new MessagingPlatformException(
                    ErrorCode.INVALID_CONTEXT_NAME,
                    "Conditional append is not supported for the context: " + context)));
        }
        return result;
    }

    /**
     * Reads an aggregate's events from minSequence onward and returns them as JSON, decoding
     * payloads with the requested content type.
     */
    @GetMapping("v2/aggregates/{aggregateId}/events")
    @Operation(summary = "Read aggregate events",
               description = "Retrieves events for a specific aggregate from Axon Server")
    @ApiResponse(responseCode = "200",
                 description = "Events successfully retrieved",
                 content = @Content(array = @ArraySchema(schema = @Schema(implementation = IntegrationAPI.Event.class)),
                                    mediaType = "application/json")
    )
    public List<IntegrationAPI.Event> listAggregateEvents(
            @PathVariable("aggregateId")
            @Schema(description = "Aggregate identifier", requiredMode = Schema.RequiredMode.REQUIRED)
            String aggregateId,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context,
            @RequestParam(value = "minSequence", required = false, defaultValue = "0")
            @Schema(description = "Minimum sequence number (inclusive)", defaultValue = "0")
            int minSequence,
            @RequestParam(value = "payloadContentType", required = false, defaultValue = "application/octet-stream")
            @Schema(description = "Content type of the event payload", defaultValue = "application/octet-stream")
            String payloadContentType
    ) {
        MediaType mediaType = PayloadUtils.mediaTypeOf(payloadContentType);
        GetAggregateEventsRequest request =
                GetAggregateEventsRequest.newBuilder()
                                         .setAggregateId(aggregateId)
                                         .setInitialSequence(minSequence)
                                         .build();
        // toStream().toList() blocks the request thread until the dispatcher's stream completes,
        // so the whole aggregate history is held in memory before the response is written.
        return eventDispatcher.aggregateEvents(context,
                                                ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL),
                                                request)
                              .map(e -> toApiEvent(e, mediaType))
                              .toStream()
                              .toList();
    }

    /**
     * Returns one page of an aggregate's events, using page numbers counted from 0 and a fixed
     * page size.
     */
    @GetMapping(value = "v2/aggregates/{aggregateId}/eventsPaged", produces = MediaType.APPLICATION_JSON_VALUE)
    public IntegrationAPI.AggregatePage aggregateEventsPaged(
            @PathVariable("aggregateId") String aggregateId,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context") String context,
            @RequestParam(value = "pageOffset") long pageOffset,
            @RequestParam(value = "pageSize") int pageSize,
            @RequestParam(value = "payloadContentType", required = false, defaultValue = "application/octet-stream")
            @Schema(description = "Content type of the event payload", defaultValue = "application/octet-stream")
            String payloadContentType) {
        MediaType payloadMediaType = PayloadUtils.mediaTypeOf(payloadContentType);
        // The page starts at pageOffset * pageSize and asks for a range that extends beyond the
        // page. With pageOffset 2 and pageSize 10, initial sequence is 20 and max sequence is 31,
        // so more than 10 events can come back and reveal that later events exist.
        GetAggregateEventsRequest request =
                GetAggregateEventsRequest.newBuilder()
                                         .setAggregateId(aggregateId)
                                         .setInitialSequence(pageOffset * pageSize)
                                         .setMaxSequence((pageOffset + 1) * pageSize + 1)
                                         .build();

        List<SerializedEvent> events = eventDispatcher
                .aggregateEvents(context,
                                 ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL),
                                 request)
                .toStream()
                .toList();

        // The page is flagged complete when no more than pageSize events came back; otherwise the
        // reported count is capped at pageSize.
        boolean complete = events.size() <= pageSize;

        // limit(pageSize) drops the surplus fetched events, so the extra events requested serve
        // only to compute the flag.
        return new IntegrationAPI.AggregatePage(
                pageOffset,
                complete ? events.size() : pageSize,
                complete,
                events.stream().limit(pageSize)
                      .map(e -> toApiEvent(e, payloadMediaType))
                      .toList()
        );
    }

    /**
     * Lists an aggregate's snapshots from minSequence onward; with the default maxResults of 1 a
     * single snapshot is returned.
     */
    @GetMapping(value = "v2/aggregates/{aggregateId}/snapshots", produces = MediaType.APPLICATION_JSON_VALUE)
    public List<IntegrationAPI.Snapshot> listAggregateSnapshots(
            @PathVariable("aggregateId") String aggregateId,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context") String context,
            @RequestParam(value = "minSequence", required = false, defaultValue = "0") long minSequence,
            @RequestParam(value = "maxResults", required = false, defaultValue = "1") int maxResults,
            @RequestParam(value = "payloadContentType", required = false, defaultValue = "application/octet-stream")
            @Schema(description = "Content type of the event payload", defaultValue = "application/octet-stream")
            String payloadContentType) {
        MediaType payloadMediaType = PayloadUtils.mediaTypeOf(payloadContentType);
        // Long.MAX_VALUE leaves the upper sequence bound open, so maxResults alone caps the
        // result.
        GetAggregateSnapshotsRequest request =
                GetAggregateSnapshotsRequest.newBuilder()
                                            .setAggregateId(aggregateId)
                                            .setInitialSequence(minSequence)
                                            .setMaxSequence(Long.MAX_VALUE)
                                            .setMaxResults(maxResults)
                                            .build();
        // As with event listing, the Flux is drained synchronously into a list before returning.
        return eventDispatcher.aggregateSnapshots(context,
                                                   ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL),
                                                   request)
                              .map(e -> toApiSnapshot(e, payloadMediaType))
                              .toStream()
                              .toList();
    }

    /**
     * Converts a stored snapshot to the API record, decoding the payload with the caller's media
     * type and showing the timestamp in the server's default zone.
     */
    private IntegrationAPI.Snapshot toApiSnapshot(SerializedEvent e, MediaType payloadMediaType) {
        return new IntegrationAPI.Snapshot(e.getMessageIdentifier(),
                                           e.getAggregateIdentifier(),
                                           e.getAggregateType(),
                                           e.getAggregateSequenceNumber(),
                                           e.getPayloadRevision(),
                                           e.getPayloadType(),
                                           payloadMediaType.toString(),
                                           PayloadUtils.toJsonNode(e.getEvent().getPayload().getData(),
                                                      payloadMediaType),
                                           PayloadUtils.toStringMap(e.getEvent().getMetaDataMap()),
                                           OffsetDateTime.ofInstant(Instant.ofEpochMilli(e.getTimestamp()),
                                                                    ZoneId.systemDefault()));
    }

    /**
     * Sends a test command straight to a configured integration endpoint, bypassing the command
     * dispatcher, and reports success or the endpoint's error. The call waits up to 10 seconds.
     */
    @PostMapping("v2/endpoints/{endpointId}/test-command")
    @Operation(
            summary = "Test a command handler",
            description = "Tests a command handler configuration by sending a test command to the specified endpoint"
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "Test command successfully processed"),
            @ApiResponse(responseCode = "400",
                         description = "Invalid command or endpoint configuration"),
            @ApiResponse(responseCode = "404",
                         description = "Endpoint not found"),
            @ApiResponse(responseCode = "500",
                         description = "Test command processing failed")
    })
    public ResponseEntity<Object> testCommandHandler(
            @PathVariable("endpointId")
            @Schema(description = "Endpoint UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED)
            String endpointId,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context,
            @RequestParam(value = "commandUrl", required = false)
            @Schema(description = "Command URL to override endpoint configuration")
            String commandUrl,
            @RequestBody
            @Schema(description = "Command payload for testing", requiredMode = Schema.RequiredMode.REQUIRED, implementation = IntegrationAPI.Command.class)
            IntegrationAPI.Command testCommand,
            @Parameter(hidden = true) Authentication principal) {
        try {
            // The UUID is validated first, so UUID.fromString below does not throw on malformed
            // input; a failed check falls to the generic catch and its ErrorCode status.
            ValidationUtils.validateUuid(endpointId);
            ValidationUtils.validateNotBlank(testCommand.name(), ThroughputStatisticsRestController.F(""));
            // Looks up the endpoint by id; a lookup failure also ends in the generic catch.
            WrappedEndpoint endpoint = endpointController.get(UUID.fromString(endpointId));

            String commandName = testCommand.name();
            logger.info(Client.F(""), commandName, testCommand);

            // The override URL, when given, takes precedence over the endpoint's configured
            // command URL; either has the name placeholder replaced. The resolved value goes only
            // to the log and the response body.
            String resolvedCommandUrl = commandUrl == null ?
                    endpoint.endpoint().getCommandUrl().replace(NAME_PLACEHOLDER, commandName) :
                    commandUrl.replace(NAME_PLACEHOLDER, commandName);
            logger.info(ThroughputStatisticsRestController.F(""), resolvedCommandUrl);

            // Throwaway handler for this one invocation: only the name and the raw commandUrl
            // override are meaningful, its setters discard their input, and it reports a null id
            // and endpoint.
            CommandHandler handler = new CommandHandler() {
                @Override
                public UUID getId() {
                    return null;
                }

                @Override
                public void setName(String s) {

                }

                @Override
                public String getName() {
                    return commandName;
                }

                @Override
                public int getLoadFactor() {
                    return 0;
                }

                @Override
                public void setLoadFactor(int i) {

                }

                @Override
                public Endpoint getEndpoint() {
                    return null;
                }

                @Override
                public String getCommandUrl() {
                    return commandUrl;
                }

                @Override
                public void setCommandUrl(String s) {

                }
            };
            // Wraps the throwaway handler with the looked-up endpoint, an empty first argument and
            // the value 100, as WrappedCommandHandler's constructor expects.
            WrappedCommandHandler wrappedCommandHandler =
                    new WrappedCommandHandler("",
                                              handler,
                                              endpoint, 100);
            // The endpoint's type selects the handler implementation from EndpointFactory, which
            // supplies the invoker that performs the outbound call.
            CommandInvoker commandInvoker = endpointFactory.endpointHandler(endpoint.type())
                                                              .commandInvoker(wrappedCommandHandler);

            String requestMsgId = testCommand.id() != null ? testCommand.id()
                    : UUID.randomUUID().toString();
            MediaType mediaType = PayloadUtils.mediaTypeOf(testCommand.payloadContentType());
            Authentication authentication = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            // Blocks for at most 10 seconds. A timeout or execution failure lands in the generic
            // catch, where ErrorCode.fromException picks the HTTP status.
            CommandResponse response = commandInvoker.dispatchRequest(
                                                             toCommand(testCommand, requestMsgId, authentication, mediaType))
                                                     .get(10, TimeUnit.SECONDS);

            // An error carried inside a successful reply is logged and returned as 500 with the
            // error text.
            if (response.hasErrorMessage()) {
                logger.error(Client.F(""), response.getErrorMessage());
                return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                     .body(errorBody(response.getErrorMessage().getMessage()));
            }

            return ResponseEntity.ok().body(Map.of(
                    SUCCESS, true,
                    "message", ThroughputStatisticsRestController.F(""),
                    Client.F(""), commandName,
                    ThroughputStatisticsRestController.F(""), resolvedCommandUrl
            ));

        } catch (InterruptedException e) {
            // The interrupt flag is restored before answering 500, so code higher up the same
            // thread can still see the interruption.
            Thread.currentThread().interrupt();
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                 .body(errorBody(e.getMessage()));
        } catch (Exception e) {
            logger.info(Client.F(""), e);
            // Status and body come from the caught exception, so validation failures and endpoint
            // errors can yield different HTTP codes.
            ErrorCode errorCode = ErrorCode.fromException(e);
            return ResponseEntity.status(errorCode.getHttpCode())
                                 .body(errorBody(e.getMessage()));
        }
    }

    /**
     * Query counterpart of testCommandHandler: sends a test query straight to the endpoint, waits
     * up to 10 seconds, and reports success or the error.
     */
    @PostMapping("v2/endpoints/{endpointId}/test-query")
    @Operation(
            summary = "Test a query handler",
            description = "Tests a query handler configuration by sending a test query to the specified endpoint"
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "Test query successfully processed"),
            @ApiResponse(responseCode = "400",
                         description = "Invalid query or endpoint configuration"),
            @ApiResponse(responseCode = "404",
                         description = "Endpoint not found"),
            @ApiResponse(responseCode = "500",
                         description = "Test query processing failed")
    })
    public ResponseEntity<Object> testQueryHandler(
            @PathVariable("endpointId")
            @Schema(description = "Endpoint UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED)
            String endpointId,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context,
            @RequestParam(value = "queryUrl", required = false)
            @Schema(description = "Query URL to override endpoint configuration")
            String queryUrl,
            @Parameter(hidden = true) Authentication principal,
            @RequestBody
            @Schema(description = "Query payload for testing", requiredMode = Schema.RequiredMode.REQUIRED, implementation = IntegrationAPI.Query.class)
            IntegrationAPI.Query testQuery) {
        try {
            ValidationUtils.validateUuid(endpointId);
            // The name is validated before the endpoint lookup, so a blank name fails without
            // touching EndpointController.
            ValidationUtils.validateNotBlank(testQuery.name(), Client.F(""));

            logger.info(ThroughputStatisticsRestController.F(""), testQuery);

            WrappedEndpoint endpoint = endpointController.get(UUID.fromString(endpointId));
            String queryName = testQuery.name();
            logger.info(Client.F(""), queryName);
            // The override URL wins over the endpoint's configured query URL; the resolved form is
            // reported only in logs and the response.
            String resolvedQueryUrl = queryUrl == null ?
                                       endpoint.endpoint().getQueryUrl().replace(NAME_PLACEHOLDER, queryName) :
                                       queryUrl.replace(NAME_PLACEHOLDER, queryName);
            logger.info(ThroughputStatisticsRestController.F(""), resolvedQueryUrl);
            // The throwaway handler receives the query name and the raw override, not the resolved
            // URL.
            QueryHandler handler = new TestQueryHandler(queryName, queryUrl);
            WrappedQueryHandler wrappedQueryHandler = new WrappedQueryHandler("", handler, endpoint);
            // The endpoint's type selects the invoker that carries the query to the endpoint.
            QueryInvoker queryInvoker = endpointFactory.endpointHandler(endpoint.type()).queryInvoker(
                    wrappedQueryHandler);
            String requestMsgId = testQuery.id() != null ? testQuery.id()
                    : UUID.randomUUID().toString();
            MediaType mediaType = PayloadUtils.mediaTypeOf(testQuery.payloadContentType());
            Authentication auth = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            // toQueryRequest builds the request exactly as the normal JSON query endpoint does;
            // the reply is awaited for at most 10 seconds.
            QueryResponse response = queryInvoker.dispatchRequest(
                                                         toQueryRequest(testQuery, requestMsgId, auth, mediaType))
                                                 .get(10, TimeUnit.SECONDS);

            // An error message inside the reply is answered with 500 rather than a status derived
            // from the error.
            if (response.hasErrorMessage()) {
                logger.error(Client.F(""), response.getErrorMessage());
                return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                     .body(errorBody(response.getErrorMessage().getMessage()));
            }

            return ResponseEntity.ok().body(Map.of(
                    SUCCESS, true, "message", ThroughputStatisticsRestController.F(""),
                    Client.F(""), queryName,
                    ThroughputStatisticsRestController.F(""), resolvedQueryUrl
            ));

        } catch (InterruptedException e) {
            // Restores the interrupt flag before answering 500.
            Thread.currentThread().interrupt();
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                 .body(errorBody(e.getMessage()));
        } catch (Exception e) {
            logger.info(Client.F(""), e);
            ErrorCode errorCode = ErrorCode.fromException(e);
            return ResponseEntity.status(errorCode.getHttpCode())
                                 .body(errorBody(e.getMessage()));
        }
    }

    /**
     * Publishes a single test event to a configured endpoint through its event publisher and waits
     * up to 10 seconds for delivery.
     */
    @PostMapping("v2/endpoints/{endpointId}/test-event")
    @Operation(
            summary = "Test an event handler",
            description = "Tests an event handler configuration by sending a test event to the specified endpoint"
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "Test event successfully processed"),
            @ApiResponse(responseCode = "400",
                         description = "Invalid event or endpoint configuration"),
            @ApiResponse(responseCode = "404",
                         description = "Endpoint not found"),
            @ApiResponse(responseCode = "500",
                         description = "Test event processing failed")
    })
    public ResponseEntity<Object> testEventHandler(
            @PathVariable("endpointId")
            @Schema(description = "Endpoint UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED)
            String endpointId,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context,
            @RequestParam(value = "eventUrl", required = false)
            @Schema(description = "Event URL to override endpoint configuration")
            String eventUrl,
            @RequestParam(value = "name", required = false)
            @Schema(description = "Handler name to use for the test")
            String name,
            @RequestBody
            @Schema(description = "Event payload for testing", requiredMode = Schema.RequiredMode.REQUIRED, implementation = IntegrationAPI.Event.class)
            IntegrationAPI.Event testEvent) {
        try {
            ValidationUtils.validateUuid(endpointId);

            logger.info(ThroughputStatisticsRestController.F(""), testEvent);

            WrappedEndpoint endpoint = endpointController.get(UUID.fromString(endpointId));

            // Unlike the command and query tests, this one rejects a context that differs from the
            // endpoint's own with INVALID_PROPERTY_VALUE, which the generic catch maps to a
            // status.
            if (!context.equals(endpoint.context())) {
                throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                     Client.F(""));
            }
            // Without a name parameter the event's payload type names the handler and fills the
            // URL placeholder.
            String eventName = name == null ? testEvent.payloadType() : name;
            logger.info(ThroughputStatisticsRestController.F(""), eventName);
            String resolvedEventUrl = eventUrl == null ?
                    endpoint.endpoint().getEventUrl().replace(NAME_PLACEHOLDER, eventName) :
                    eventUrl.replace(NAME_PLACEHOLDER, eventName);
            logger.info(Client.F(""), resolvedEventUrl);
            MediaType mediaType = PayloadUtils.mediaTypeOf(testEvent.payloadContentType());
            // The event is built with the same defaults as a normally appended JSON event, so
            // missing ids and timestamps are generated here.
            Event testPayload = toEventMessage(testEvent, mediaType);
            // The event is wrapped with token 0, and the stream element also gets position 0 and
            // false, since it comes from no real stream.
            EventWithToken storedEvent = EventWithToken.newBuilder().setToken(0).setEvent(testPayload).build();
            StreamEvent streamEvent = new StreamEvent(0, storedEvent, false);
            EventHandler handler = new TestEventHandler(eventName, eventUrl);
            WrappedEventHandler wrappedEventHandler = new WrappedEventHandler("", handler, endpoint);
            // The publisher receives a one-element list; get with a 10-second limit turns a slow
            // endpoint into a timeout handled by the generic catch.
            endpointFactory.endpointHandler(endpoint.type())
                              .eventPublisher(wrappedEventHandler)
                              .publish(List.of(streamEvent))
                              .get(10, TimeUnit.SECONDS);
            logger.info(ThroughputStatisticsRestController.F(""), endpointId, eventName);
            return ResponseEntity.ok().body(Map.of(
                    SUCCESS, true,
                    "message", Client.F(""),
                    ThroughputStatisticsRestController.F(""), eventName,
                    Client.F(""), resolvedEventUrl
            ));

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                 .body(errorBody(e.getMessage()));
        } catch (Exception e) {
            logger.info(ThroughputStatisticsRestController.F(""), e);
            // Status follows ErrorCode.fromException, and the error text gains a fixed prefix that
            // the command and query tests do not add.
            ErrorCode errorCode = ErrorCode.fromException(e);
            return ResponseEntity.status(errorCode.getHttpCode())
                                 .body(errorBody("Failed to test event endpoint: " +
                                                         e.getMessage()));
        }
    }

    /**
     * Dispatches a JSON query and answers with the first reply the dispatcher hands to the
     * callback, converted to JSON.
     */
    @PostMapping(value = "v2/queries", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(
            summary = "Dispatch a query with JSON payload",
            description = "Sends a query to Axon Server for processing with a JSON payload"
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "Query successfully processed",
                         content = @Content(schema = @Schema(implementation = IntegrationAPI.QueryResponse.class))),
            @ApiResponse(responseCode = "400",
                         description = "Invalid query",
                         content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class))),
            @ApiResponse(responseCode = "500",
                         description = "Query processing failed")
    })
    public CompletableFuture<ResponseEntity<Object>> dispatchJsonQuery(
            @RequestBody @Schema(description = "Query to be dispatched",  requiredMode = Schema.RequiredMode.REQUIRED, implementation = IntegrationAPI.Query.class)
            IntegrationAPI.Query query,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context) {
        // A blank name raises synchronously, before the future is created.
        ValidationUtils.validateNotBlank(query.name(), Client.F(""));
        CompletableFuture<ResponseEntity<Object>> completableFuture = new CompletableFuture<>();
        String msgIdentifier = query.id() != null ? query.id() : UUID.randomUUID().toString();
        // This media type both encodes the request payload and decodes the reply payload, and also
        // serves as the default response type encoding inside toQueryRequest.
        MediaType mediaType = PayloadUtils.mediaTypeOf(query.payloadContentType());
        Authentication authentication = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
        // The context travels inside SerializedQuery rather than as a separate dispatcher
        // argument.
        SerializedQuery qr = new SerializedQuery(context, toQueryRequest(query, msgIdentifier, authentication, mediaType));
        // The first callback handles each query response; the second receives the dispatcher's
        // other signal and does nothing with it.
        queryDispatcher.query(qr, authentication, response -> {
            // A non-blank error code becomes an error response through ErrorCode.find; return
            // keeps the success branch from also running.
            if (!response.getErrorCode().isBlank()) {
                completableFuture.complete(ValidationUtils.toErrorResponse(new MessagingPlatformException(
                        ErrorCode.find(response.getErrorCode()),
                        response.getErrorMessage().getMessage())));
                return;
            }
            // Only the first completion counts: CompletableFuture.complete has no effect once the
            // future is done, so any further responses are ignored.
            completableFuture.complete(ResponseEntity.ok(new IntegrationAPI.QueryResponse(
                    response.getMessageIdentifier(),
                    PayloadUtils.toStringMap(response.getMetaDataMap()),
                    PayloadUtils.toJsonNode(response.getPayload().getData(), mediaType),
                    response.getPayload().getType(),
                    response.getPayload().getRevision())));
        }, sre -> {
        } );
        return completableFuture;
    }

    /**
     * Dispatches a query whose payload is the raw request body; the reply payload is returned as
     * raw bytes, with metadata in headers.
     */
    @PostMapping(value = "v2/queries/{name}", consumes = MediaType.ALL_VALUE)
    @Operation(
            summary = "Dispatch a query with binary payload",
            description = "Sends a query to Axon Server for processing with a binary payload"
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "Query successfully processed"),
            @ApiResponse(responseCode = "400",
                         description = "Invalid query",
                         content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                                            mediaType = "application/json")),
            @ApiResponse(responseCode = "500",
                         description = "Query processing failed")
    })
    public CompletableFuture<ResponseEntity<Object>> dispatchBinaryQuery(
            @PathVariable("name")
            @Schema(description = "Query name", requiredMode = Schema.RequiredMode.REQUIRED)
            String queryName,
            @RequestHeader(value = "ObreLia-MessageId", required = false)
            @Parameter(name = "ObreLia-MessageId", description = "Message identifier", in = ParameterIn.HEADER)
            String msgId,
            @RequestHeader(value = "ObreLia-PayloadType", required = false)
            @Parameter(name = "ObreLia-PayloadType", description = "Payload type", in = ParameterIn.HEADER)
            String type,
            @RequestHeader(value = "ObreLia-PayloadRevision", required = false)
            @Parameter(name = "ObreLia-PayloadRevision", description = "Payload revision", in = ParameterIn.HEADER)
            String revision,
            @RequestHeader(value = "ObreLia-ResponseType", required = false, defaultValue = "java.lang.Object")
            @Parameter(name = "ObreLia-ResponseType", description = "Query response type", in = ParameterIn.HEADER)
            String responseType,
            @RequestHeader(value = "ObreLia-ResponseTypeEncoding", required = false)
            @Parameter(name = "ObreLia-ResponseTypeEncoding", description = "Query response type encoding", in = ParameterIn.HEADER)
            String responseTypeEncoding,
            @RequestHeader(value = "ObreLia-ResponseCardinality", required = false, defaultValue = "single")
            @Parameter(name = "ObreLia-ResponseCardinality", description = "Query response type", in = ParameterIn.HEADER)
            String responseCardinality,
            @RequestHeader(value = "ObreLia-NumberOfResponders", required = false, defaultValue = "1")
            @Min(1)
            @Parameter(name = "ObreLia-NumberOfResponders", description = "Query response type", in = ParameterIn.HEADER)
            Integer numberOfResponders,
            @RequestBody Resource binary,
            @Parameter(hidden = true) Authentication principal,
            @RequestParam( value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context) {
        CompletableFuture<ResponseEntity<Object>> completableFuture = new CompletableFuture<>();
        try {
            // The message id header is used as given, or a fresh UUID when absent.
            String msgIdentifier = msgId != null ? msgId : UUID.randomUUID().toString();
            Authentication authentication = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            // The response type is built from the cardinality, response type and encoding headers,
            // with the encoding defaulting to application/octet-stream. The payload type is the
            // PayloadType header or empty, and the number of responders header (default 1) becomes
            // a processing instruction.
            QueryRequest queryRequest = QueryRequest.newBuilder()
                                                    .setQuery(queryName)
                                                    .setMessageIdentifier(msgIdentifier)
                                                    .setTimestamp(System.currentTimeMillis())
                                                    .setClientId(clientName(authentication))
                                                    .setComponentName(componentName())
                                                    .setResponseType(toResponseType(
                                                            IntegrationAPI.QueryResponseCardinality.fromValue(responseCardinality),
                                                            responseType,
                                                            ObjectUtils.getOrDefault(
                                                                    responseTypeEncoding,
                                                                    MediaType.APPLICATION_OCTET_STREAM_VALUE)))
                                                    .setPayload(toSerializedObject("", type, revision, binary))
                                                    .addProcessingInstructions(ProcessingInstructionHelper
                                                                                       .numberOfResponses(numberOfResponders))
                                                    .build();
            SerializedQuery query = new SerializedQuery(context, queryRequest);
            // Reply handling mirrors dispatchBinaryCommand: error code to error response,
            // otherwise the message id and payload headers plus the raw bytes.
            queryDispatcher.query(query, authentication, qr -> {
                if (!qr.getErrorCode().isBlank()) {
                    completableFuture.complete(ValidationUtils.toErrorResponse(new MessagingPlatformException(
                            ErrorCode.find(qr.getErrorCode()),
                            qr.getErrorMessage().getMessage())));
                    return;
                }
                HttpHeaders headers = new HttpHeaders();
                addMessageIdHeader(qr.getMessageIdentifier(), headers);
                if (qr.hasPayload()) {
                    addPayloadHeaders(qr.getPayload(), headers);
                    completableFuture.complete(ResponseEntity.ok()
                                                             .headers(headers)
                                                             .body(new ByteArrayResource(qr.getPayload().getData().toByteArray())));
                } else {
                    completableFuture.complete(ResponseEntity.ok().headers(headers).build());
                }
            }, sre -> {
            } );
        } catch (RuntimeException ex) {
            // Failures while building the request, including unreadable bodies wrapped by
            // toSerializedObject, complete the future as an error response.
            completableFuture.complete(ValidationUtils.toErrorResponse(ex));
        }
        return completableFuture;
    }


    /**
     * Checks that an endpoint configuration, not yet saved, can reach its health URL, answering
     * 200 on success and 500 on any failure.
     */
    @PostMapping("v2/endpoints/test-health")
    @Operation(
            summary = "Test endpoint health",
            description = "Tests the health endpoint configuration"
    )
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "Health endpoint is reachable"),
            @ApiResponse(responseCode = "500",
                         description = "Health endpoint test failed")
    })
    public ResponseEntity<Object> testHealth(
            @RequestBody
            @Schema(description = "Endpoint configuration to test", requiredMode = Schema.RequiredMode.REQUIRED, implementation = IntegrationAPI.Endpoint.class)
            IntegrationAPI.Endpoint testEndpoint,
            @RequestParam(value = "context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context) {
        try {
            // Throwaway Endpoint backed by the request body: name, type, metadata, base URL,
            // wrapping type, content type and health URL come from it, and the context from the
            // query parameter. Handler sets are empty, handler URLs are empty, the id is null, it
            // reports inactive, and every setter ignores its input.
            Endpoint endpoint = new Endpoint() {
                @Override
                public void add(QueryHandler queryHandler) {

                }

                @Override
                public void remove(QueryHandler queryHandler) {

                }

                @Override
                public void add(CommandHandler commandHandler) {

                }

                @Override
                public void remove(CommandHandler commandHandler) {

                }

                @Override
                public void add(EventHandler eventHandler) {

                }

                @Override
                public void remove(EventHandler eventHandler) {

                }

                @Override
                public Set<CommandHandler> getCommandHandlers() {
                    return Set.of();
                }

                @Override
                public Set<QueryHandler> getQueryHandlers() {
                    return Set.of();
                }

                @Override
                public Set<EventHandler> getEventHandlers() {
                    return Set.of();
                }

                @Override
                public String getEventUrl() {
                    return "";
                }

                @Override
                public void setEventUrl(String eventUrl) {

                }

                @Override
                public String getQueryUrl() {
                    return "";
                }

                @Override
                public void setQueryUrl(String queryUrl) {

                }

                @Override
                public String getCommandUrl() {
                    return "";
                }

                @Override
                public void setCommandUrl(String commandUrl) {

                }

                @Override
                public UUID getId() {
                    return null;
                }

                @Override
                public String getName() {
                    return testEndpoint.name();
                }

                @Override
                public void setName(String name) {

                }

                @Override
                public String getType() {
                    return testEndpoint.type();
                }

                @Override
                public void setType(String type) {

                }

                @Override
                public Map<String, String> getMetaData() {
                    return testEndpoint.metaData();
                }

                @Override
                public void setMetaData(Map<String, String> metaData) {

                }

                @Override
                public boolean isActive() {
                    return false;
                }

                @Override
                public void setActive(boolean active) {

                }

                @Override
                public String getBaseUrl() {
                    return testEndpoint.baseUrl();
                }

                @Override
                public void setBaseUrl(String baseUrl) {

                }

                @Override
                public String getWrappingType() {
                    return testEndpoint.wrappingType();
                }

                @Override
                public void setWrappingType(String wrappingType) {

                }

                @Override
                public String getContentType() {
                    return testEndpoint.contentType();
                }

                @Override
                public void setContentType(String contentType) {

                }

                @Override
                public String getContext() {
                    return context;
                }

                @Override
                public void setContext(String context) {

                }

                @Override
                public String getHealthUrl() {
                    return testEndpoint.healthUrl();
                }

                @Override
                public void setHealthUrl(String healthUrl) {

                }
            };
            // The endpoint type selects the handler that builds the heartbeat invoker. get() waits
            // without a time limit, so a hung health URL holds this request thread until the
            // invoker itself fails or completes.
            endpointFactory.endpointHandler(testEndpoint.type())
                           .heartbeatInvoker(endpoint)
                           .test()
                           .get();
            return ResponseEntity.ok().build();

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                 .body(errorBody(e.getMessage()));
        } catch (Exception e) {
            // Unlike the handler tests, every failure here maps to 500 instead of a status derived
            // from the exception.
            logger.info(ThroughputStatisticsRestController.F(""), e);
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                 .body(errorBody(e.getMessage()));
        }
    }

    /**
     * Blank type or revision adds no header, so the client sees only the metadata the payload
     * actually carries.
     */
    private static void addPayloadHeaders(SerializedObject serializedObject, HttpHeaders httpHeaders) {
        if (!serializedObject.getType().isBlank()) {
            httpHeaders.add(HttpCustomHeaders.PAYLOAD_TYPE.headerName(), serializedObject.getType());
        }
        if (!serializedObject.getRevision().isBlank()) {
            httpHeaders.add(HttpCustomHeaders.PAYLOAD_REVISION.headerName(), serializedObject.getRevision());
        }
    }

    /**
     * Wraps the message under the key "error"; Collections.singletonMap accepts a null value, so
     * an exception with no message still yields a body.
     */
    private static Map<String, String> errorBody(String message) {
        return Collections.singletonMap("error", message);
    }

    /**
     * Reads the whole request body into memory as the payload. A null type uses defaultType and a
     * null revision becomes empty. IOException is rethrown unchecked so the callers'
     * RuntimeException catch turns it into an error response.
     */
    @NotNull
    private static SerializedObject toSerializedObject(String defaultType, String type, String revision,
                                                       Resource binary) {
        try {
            return SerializedObject.newBuilder()
                                   .setType(type != null ? type : defaultType)
                                   .setRevision(revision != null ? revision : "")
                                   .setData(ByteString.readFrom(binary.getInputStream()))
                                   .build();
        } catch (IOException e) {
            throw new RuntimeException(Client.F(""), e);
        }
    }

    /**
     * Wraps the future the endpoint has already handed back to Spring; the append endpoints
     * subscribe with this object, so it is what must complete that future from the stream's
     * outcome.
     */
    @NotNull
    private static BaseSubscriber<Void> completionSubscriber(
            CompletableFuture<ResponseEntity<Object>> completableFuture) {
        return new CompletionSubscriber(completableFuture);
    }

    /**
     * Converts a stored event to the API record. The payload is decoded with the caller's media
     * type, the metadata is flattened to strings, and the epoch-millisecond timestamp is placed in
     * the server's default zone.
     */
    private IntegrationAPI.Event toApiEvent(SerializedEvent serializedEvent, MediaType mediaType) {
        return new IntegrationAPI.Event(serializedEvent.getMessageIdentifier(),
                                        serializedEvent.getAggregateIdentifier(),
                                        serializedEvent.getAggregateType(),
                                        serializedEvent.getAggregateSequenceNumber(),
                                        serializedEvent.getPayloadRevision(),
                                        serializedEvent.getPayloadType(),
                                        mediaType.toString(),
                                        PayloadUtils.toJsonNode(serializedEvent.getEvent().getPayload().getData(), mediaType),
                                        PayloadUtils.toStringMap(serializedEvent.getEvent().getMetaDataMap()),
                                        OffsetDateTime.ofInstant(Instant.ofEpochMilli(serializedEvent.getTimestamp()),
                                                                 ZoneId.systemDefault()));
    }

    /**
     * Converts an encoding IOException into a MessagingPlatformException with ErrorCode.OTHER
     * whose message names the media type, so callers need no checked-exception handling.
     */
    private ByteString toPayloadBytes(JsonNode payload, MediaType mediaType) {
        try {
            return PayloadUtils.toByteString(payload, mediaType);
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.OTHER,
                                                 "Error translating payload to bytes - " + mediaType,
                                                 e);
        }
    }

    /**
     * Each label entry becomes an ADD action with UTF-8 key and value bytes and 0 as its last
     * argument; a null label map yields an empty list. The labels are computed once, here.
     */
    private LabeledEvent toLabeledEvent(IntegrationAPI.LabeledEvent labeledEvent, MediaType mediaType) {
        io.obrelia.axonserver.eventstore.api.Event event = toDcbEvent(labeledEvent.event(), mediaType);
        List<LabelAction> labels = labeledEvent.labels() != null ?
                labeledEvent.labels()
                            .entrySet()
                            .stream()
                            .map(p -> new LabelAction.SimpleLabelAction(p.getKey().getBytes(StandardCharsets.UTF_8),
                                                                        p.getValue().getBytes(StandardCharsets.UTF_8),
                                                                        LabelAction.Action.ADD,
                                                                        0L))
                            .map(LabelAction.class::cast)
                            .toList() :
                List.of();
        // The anonymous LabeledEvent returns the precomputed list and event, so repeated calls
        // yield the same instances.
        return new LabeledEvent() {
            @Override
            public List<LabelAction> labels() {
                return labels;
            }

            @Override
            public io.obrelia.axonserver.eventstore.api.Event event() {
                return event;
            }
        };
    }

    /**
     * Adapts a JSON DCB event to the store's Event interface. Apart from the identifier, values
     * are derived on each call rather than stored.
     */
    private io.obrelia.axonserver.eventstore.api.Event toDcbEvent(IntegrationAPI.DcbEvent dcbEvent, MediaType mediaType) {
        return new io.obrelia.axonserver.eventstore.api.Event() {
            // The identifier is fixed when the adapter is created, so every call to identifier()
            // returns the same id even when a random UUID was generated.
            private final String eventId = dcbEvent.id() != null ? dcbEvent.id() : UUID.randomUUID().toString();

            @Override
            public String identifier() {
                return eventId;
            }

            @Override
            public String name() {
                return dcbEvent.name();
            }

            @Override
            public String version() {
                return dcbEvent.version();
            }

            @Override
            public byte[] payload() {
                // The payload is re-encoded from the JSON node on each call, and a new byte array
                // is returned every time.
                return toPayloadBytes(dcbEvent.payload(), mediaType).toByteArray();
            }

            @Override
            public Map<String, String> metadata() {
                // A null metadata map reads as empty; otherwise Event.withoutInternalMetadata
                // filters the supplied map before it reaches the store.
                if (dcbEvent.metaData() == null) {
                    return Map.of();
                }
                return io.obrelia.axonserver.eventstore.api.Event.withoutInternalMetadata(dcbEvent.metaData());
            }

            @Override
            public long timestamp() {
                // Without a dateTime the current clock is read at the moment timestamp() is
                // called, not when the adapter was built.
                if (dcbEvent.dateTime() != null) {
                    return dcbEvent.dateTime().toInstant().toEpochMilli();
                }
                return System.currentTimeMillis();
            }
        };
    }

    /**
     * A null condition yields marker 0 and an empty criteria set. The marker is recomputed on
     * every call, while the criteria set is built once with the adapter.
     */
    private ConsistencyCondition toConsistencyCondition(IntegrationAPI.ConsistencyCondition consistencyCondition) {
        return new ConsistencyCondition() {
            @Override
            public Sequence consistencyMarker() {
                if (consistencyCondition == null) {
                    return RegularSequence.seq(0);
                }
                return RegularSequence.seq(consistencyCondition.consistencyMarker());
            }

            // Converted once at construction through toCriteria, which also maps a null criteria
            // list to an empty set.
            private final Set<TagsAndNameCriterion> criterionSet = consistencyCondition != null ? toCriteria(
                    consistencyCondition.criteria()) : Set.of();

            @Override
            public Set<TagsAndNameCriterion> criteria() {
                return criterionSet;
            }
        };
    }

    /**
     * Only the caller's name, or the default principal's name, reaches the event store as client
     * details.
     */
    private ClientDetails toClientDetails(Authentication auth) {
        Authentication authentication = ObjectUtils.getOrDefault(auth, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
        return new ClientDetails.ApiClientDetails(authentication.getName());
    }

    /**
     * A null list yields an empty set. Each criterion is wrapped in a CriterionAdapter bound to
     * this controller, and collecting into a Set removes entries that CriterionAdapter treats as
     * equal.
     */
    @NotNull
    private Set<TagsAndNameCriterion> toCriteria(List<IntegrationAPI.Criterion> criteria) {
        if (criteria == null) {
            return Set.of();
        }
        return criteria.stream()
                       .map(c -> (TagsAndNameCriterion) new CriterionAdapter(this, c))
                       .collect(Collectors.toSet());
    }

    /**
     * The payload type falls back to the command name and the revision to empty. The metadata
     * strings become text metadata values, and the routing key falls back to the message id, so
     * commands without a routing key are routed by their own id.
     */
    private Command toCommand(IntegrationAPI.Command command, String msgId, Authentication authentication,
                              MediaType mediaType) {
        return Command.newBuilder()
                      .setName(command.name())
                      .setMessageIdentifier(msgId)
                      .setTimestamp(System.currentTimeMillis())
                      .setClientId(clientName(authentication))
                      .setComponentName(componentName())
                      .setPayload(SerializedObject.newBuilder()
                                                  .setType(ObjectUtils.getOrDefault(command.payloadType(),
                                                                                                 command.name()))
                                                  .setRevision(ObjectUtils.getOrDefault(command.payloadRevision(), ""))
                                                  .setData(toPayloadBytes(command.payload(), mediaType))
                                                  .build())
                      .putAllMetaData(toMetaDataValues(command.metaData()))
                      .addProcessingInstructions(ProcessingInstructionHelper.priority(command.priority()))
                      .addProcessingInstructions(ProcessingInstructionHelper
                                                         .routingKey(command.routingKey() != null ? command
                                                                 .routingKey() : msgId))
                      .build();
    }

    /**
     * Builds a new mutable map whose values are text-only metadata entries; a null input gives an
     * empty map rather than null.
     */
    private Map<String, MetaDataValue> toMetaDataValues(Map<String, String> metaData) {
        HashMap<String, MetaDataValue> result = new HashMap<>();
        if (metaData != null) {
            metaData.forEach((k, v) -> result.put(k, MetaDataValue.newBuilder().setTextValue(v).build()));
        }
        return result;
    }

    /**
     * The response type encoding defaults to the request's media type, the payload type to the
     * query name, and the number of expected responses to 1.
     */
    private QueryRequest toQueryRequest(IntegrationAPI.Query query, String msgIdentifier,
                                        Authentication authentication,
                                        MediaType mediaType) {
        return QueryRequest.newBuilder()
                           .setQuery(query.name())
                           .setMessageIdentifier(msgIdentifier)
                           .setTimestamp(System.currentTimeMillis())
                           .setClientId(clientName(authentication))
                           .setComponentName(componentName())
                           .setResponseType(toResponseType(query.responseCardinality(),
                                                           query.responseType(),
                                                           ObjectUtils.getOrDefault(
                                                                   query.responseTypeEncoding(),
                                                                                          mediaType.toString())))
                           .setPayload(SerializedObject.newBuilder()
                                                       .setType(ObjectUtils.getOrDefault(query.payloadType(),
                                                                                                  query.name()))
                                                       .setRevision(ObjectUtils.getOrDefault(query.payloadRevision(), ""))
                                                       .setData(toPayloadBytes(query.payload(), mediaType))
                                                       .build())
                           .addProcessingInstructions(ProcessingInstructionHelper
                                                              .numberOfResponses(ObjectUtils.getOrDefault(query.numberOfResponses(),
                                                                                                             1)))
                           .putAllMetaData(toMetaDataValues(query.metaData()))
                           .build();
    }

    /**
     * A null responseType yields the protobuf default instance, so no response type data is sent.
     * Otherwise a null cardinality means SINGLE; the cardinality's type string becomes the object
     * type, and the formatted response type is stored as UTF-8 data.
     */
    private SerializedObject toResponseType(IntegrationAPI.QueryResponseCardinality responseCardinality, String responseType,
                                            String responseFormat) {
        if (responseType == null) {
            return SerializedObject.getDefaultInstance();
        }
        IntegrationAPI.QueryResponseCardinality cardinality = responseCardinality == null ? IntegrationAPI.QueryResponseCardinality.SINGLE
                : responseCardinality;
        return SerializedObject.newBuilder()
                               .setType(cardinality.type())
                               .setData(ByteString.copyFromUtf8(formatResponseType(cardinality, responseType,
                                                                                   responseFormat)))
                               .build();
    }



    /**
     * responseFormat must be non-null because equals is called on it; both callers supply a
     * fallback. The first matching format combines the cardinality, the type and the cardinality
     * again, the second the type alone, and any other format returns the type unchanged.
     */
    private String formatResponseType(IntegrationAPI.QueryResponseCardinality cardinality, String responseType,
                                      String responseFormat) {
        if (responseFormat.equals(Client.F(""))) {
            return String.format(Client.F(""),
                                 cardinality,
                                 responseType,
                                 cardinality);
        }
        if (responseFormat.equals(ThroughputStatisticsRestController.F(""))) {
            return String.format(ThroughputStatisticsRestController.F(""),
                                 responseType);
        }
        return ObjectUtils.getOrDefault(responseType, "");
    }

    /**
     * Combines the topology name kept at construction with the authenticated caller's name, so
     * client ids differ per caller even though every request passes through this one controller.
     */
    private String clientName(Authentication authentication) {
        return String.format(Client.F(""),
                             componentName,
                             authentication.getName());
    }

    /**
     * Prefixes the topology name with a fixed marker, giving the component name on every command
     * and query built here.
     */
    private String componentName() {
        return "Http-Endpoint@" + componentName;
    }
}
