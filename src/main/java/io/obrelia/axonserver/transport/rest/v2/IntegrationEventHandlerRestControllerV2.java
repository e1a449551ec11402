/*
 * Exposes v2 REST endpoints that list sequencing policies and register, update, delete and read
 * integration event handlers of an endpoint within a context. The three write operations change
 * nothing locally: each builds a HandlerLogMessage with action ADD, UPDATE or DELETE and appends
 * it to the admin Raft group's log, addressed by the simple name of AdminEventHandlerLogConsumer.
 * Each returns a future that turns into an HTTP response when the append's future completes. Reads
 * go straight to EventHandlers and check that the stored handler belongs to the requested endpoint
 * and context. Register and update share validateEventHandler, which checks text lengths, the
 * policy name and the filter, and also does a trial sequencer run.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.config.GrpcContextAuthenticationProvider;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.runtime.EventHandler;
import io.obrelia.axonserver.configuration.runtime.EventHandlers;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.eventstore.EventStoreTokenSupplier;
import io.obrelia.axonserver.eventstore.EventSupplier;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.Action;
import io.obrelia.axonserver.grpc.internal.HandlerLogMessage;
import io.obrelia.axonserver.integration.logconsumer.AdminEventHandlerLogConsumer;
import io.obrelia.axonserver.localstorage.file.sks.RocksDBIndexEntry;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.streams.cluster.DefaultSequencingPolicyDefinition;
import io.obrelia.axonserver.streams.sequencing.SequencingPolicy;
import io.obrelia.axonserver.streams.sequencing.SequencingPolicyProvider;
import io.obrelia.axonserver.util.ObjectUtils;
import io.obrelia.axonserver.util.StringUtils;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;

import java.security.Principal;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import tools.jackson.databind.ObjectMapper;

@RestController
@CrossOrigin
@Tag(name = "Integration Event Handlers", description = "API endpoints for managing integration event handlers")
public class IntegrationEventHandlerRestControllerV2 {

    /**
     * Used by each write to reach the admin Raft group's service and append handler log entries.
     */
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    /**
     * Serializes the API event handler record to JSON, which becomes the data of ADD and UPDATE
     * log messages.
     */
    private final ObjectMapper objectMapper;
    /**
     * Used only during validation, to check that a handler's filter expression is accepted.
     */
    private final EventSupplier eventSupplier;
    /**
     * Shared audit logger; each handler operation writes one info line naming the caller, the
     * handler and the endpoint.
     */
    private static final Logger auditLogger = AuditLog.getLogger();
    /**
     * Local view of handlers, queried by id when a single handler is read.
     */
    private final EventHandlers eventHandlers;
    /**
     * Turns the symbolic start positions of a new handler into concrete first or last tokens for
     * its context.
     */
    private final EventStoreTokenSupplier eventStoreTokenSupplier;
    /**
     * Source of the allowed policy names and of the policy objects used in the trial sequencer
     * run.
     */
    private final SequencingPolicyProvider sequencingPolicyProvider;

    public IntegrationEventHandlerRestControllerV2(EventStoreTokenSupplier eventStoreTokenSupplier,
                                                   ObjectMapper objectMapper,
                                                   RaftGroupServiceFactory raftGroupServiceFactory,
                                                   EventHandlers eventHandlers,
                                                   SequencingPolicyProvider sequencingPolicyProvider,
                                                   EventSupplier eventSupplier) {
        this.eventStoreTokenSupplier = eventStoreTokenSupplier;
        this.objectMapper = objectMapper;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.eventHandlers = eventHandlers;
        this.sequencingPolicyProvider = sequencingPolicyProvider;
        this.eventSupplier = eventSupplier;
    }

    /**
     * Returns the provider's set of policy names as is; validateEventHandler checks submitted
     * policy names against this same set, so the endpoint lists exactly what registration and
     * update accept.
     */
    @Operation(summary = "Get available sequencing policies", description = "Retrieves the list of available sequencing policies that can be used for event handlers")
    @ApiResponse(responseCode = "200", description = "Successfully retrieved sequencing policies", content = @Content(array = @ArraySchema(schema = @Schema(type = "string"))))
    @GetMapping("v2/sequencingPolicies")
    public Set<String> getSequencingPolicies() {
        return sequencingPolicyProvider.sequencingPolicies();
    }

    /**
     * Registers a handler: the UUIDs and body are validated, the start position is resolved, and
     * an ADD entry with a freshly generated id is appended; on success the response is built from
     * that id by ValidationUtils.createdResponse.
     */
    @Operation(summary = "Register a new event handler", description = "Registers a new event handler for an integration endpoint. The handler will process events according to the specified sequencing policy.")
    @ApiResponses( {
            @ApiResponse(responseCode = "201", description = "Event handler successfully registered", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.Id.class))),
            @ApiResponse(responseCode = "400", description = "Invalid request parameters", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class))),
            @ApiResponse(responseCode = "401", description = "Unauthorized"),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class)))
    })
    @PostMapping("v2/endpoints/{endpoint}/eventHandlers")
    public CompletableFuture<ResponseEntity<Object>> registerEventHandler(
            @Parameter(description = "Event handler configuration") @RequestBody @Schema(description = "Event handler configuration details") io.obrelia.axonserver.api.IntegrationAPI.EventHandler eventHandler,
            @Parameter(description = "UUID of the integration endpoint", required = true) @PathVariable("endpoint") @Schema(description = "Endpoint UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String endpoint,
            @Parameter(hidden = true) Principal principal,
            @Parameter(hidden = true) HttpServletRequest request,
            @Parameter(description = "Context name") @RequestParam("context") @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context) {
        // Any failure raised before the future exists, whether from validation, start-position
        // parsing or JSON serialization, is caught at the end and returned as an already completed
        // error response.
        try {
            ValidationUtils.validateUuid(endpoint);
            // Validation runs before the start position is looked at, so a bad name or policy is
            // reported even when the start position is also wrong.
            validateEventHandler(context, eventHandler);

            // Starts as the request body and is replaced only when a symbolic start position has
            // to become a concrete token.
            io.obrelia.axonserver.api.IntegrationAPI.EventHandler enrichedEventHandler = eventHandler;
            // A null or empty start position, or one equal ignoring case to the
            // RocksDBIndexEntry.decodeString value, is replaced by the first token of the context.
            if (eventHandler.startPosition() == null || eventHandler.startPosition().isEmpty() || eventHandler.startPosition().equalsIgnoreCase(RocksDBIndexEntry.decodeString(""))) {
                enrichedEventHandler = eventHandler.withStartPosition(eventStoreTokenSupplier.firstToken(context));
            } else if (eventHandler.startPosition().equalsIgnoreCase(CommandDispatcher.decodeString(""))) {
                enrichedEventHandler = eventHandler.withStartPosition(eventStoreTokenSupplier.lastToken(context));
            } else {
                // Quick validation to check if the startPosition is a sequence number
                try {
                    // Any other value must parse as a long and is kept as given: "42" passes
                    // unchanged, "abc" and values beyond the long range such as
                    // "99999999999999999999" throw NumberFormatException and are rejected.
                    long seq = Long.parseLong(eventHandler.startPosition());
                    // Zero is accepted as a position; only negative numbers such as "-1" are
                    // rejected.
                    if (seq < 0) {
                        throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE, RocksDBIndexEntry.decodeString(""));
                    }
                } catch (NumberFormatException e) {
                    throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE, CommandDispatcher.decodeString(""));
                }
            }

            // Spring passes a null Principal when no one is authenticated, so DEFAULT_PRINCIPAL is
            // supplied as the fallback through ObjectUtils.getOrDefault to give the audit line a
            // name.
            Principal authenticatedPrincipal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            // The guard skips the username lookup and sanitizing when audit info logging is off.
            if (auditLogger.isInfoEnabled()) {
                auditLogger.info(RocksDBIndexEntry.decodeString(""),
                                 AuditLog.username(authenticatedPrincipal.getName()),
                                 StringUtils.sanitize(enrichedEventHandler.name()),
                                 StringUtils.sanitize(endpoint));
            }

            // The enriched record is serialized, not the raw body, so the log entry carries the
            // resolved start token.
            String dataJson = objectMapper.writeValueAsString(enrichedEventHandler);
            // A random UUID becomes the new handler's id; the same id is passed to
            // createdResponse, so the caller learns it.
            HandlerLogMessage message = HandlerLogMessage.newBuilder()
                    .setId(UUID.randomUUID().toString())
                    .setData(dataJson).setContext(context)
                    .setEndpointId(endpoint)
                    .setAction(Action.ADD)
                    .build();
            // Append failures are mapped by exceptionally to an error response, so the returned
            // future completes normally with an error body rather than exceptionally.
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                          .appendEntry(RaftAdminGroup.getAdmin(), AdminEventHandlerLogConsumer.class
                                                               .getSimpleName(), message.toByteArray())
                                          .thenApply(r -> ValidationUtils.createdResponse(request,
                                                                                          message.getId()))
                                          .exceptionally(ValidationUtils::toErrorResponse);
        } catch (Exception e) {
            // Wraps synchronous failures so callers always receive a future, matching the
            // asynchronous success path.
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Updates a handler by appending an UPDATE entry that reuses the path's handler id; success
     * maps to ValidationUtils.acceptedResponse.
     */
    @Operation(summary = "Update an existing event handler", description = "Updates the configuration of an existing event handler for an integration endpoint.")
    @ApiResponses( {
            @ApiResponse(responseCode = "202", description = "Event handler update accepted"),
            @ApiResponse(responseCode = "400", description = "Invalid request parameters", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class))),
            @ApiResponse(responseCode = "401", description = "Unauthorized"),
            @ApiResponse(responseCode = "404", description = "Event handler not found", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class)))
    })
    @PutMapping("v2/endpoints/{endpoint}/eventHandlers/{handler}")
    public CompletableFuture<ResponseEntity<Object>> updateEventHandler(
            @Parameter(description = "Updated event handler configuration", required = true) @RequestBody @Schema(description = "Updated event handler details", requiredMode = Schema.RequiredMode.REQUIRED) io.obrelia.axonserver.api.IntegrationAPI.EventHandler eventHandler,
            @Parameter(description = "UUID of the integration endpoint", required = true) @PathVariable("endpoint") @Schema(description = "Endpoint UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String endpoint,
            @Parameter(description = "UUID of the event handler to update", required = true) @PathVariable("handler") @Schema(description = "Event handler UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String handler,
            @Parameter(hidden = true) Principal principal,
            @Parameter(hidden = true) HttpServletRequest request,
            @Parameter(description = "Context name") @RequestParam("context") @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context) {
        // Unlike registration, the start position here is neither resolved to a token nor parsed
        // as a number; the body is serialized as received.
        try {
            ValidationUtils.validateUuid(endpoint);
            ValidationUtils.validateUuid(handler);
            // The same validation as registration is applied, so an update cannot bring in a
            // policy or filter that a new handler would not be allowed.
            validateEventHandler(context, eventHandler);

            Principal authenticatedPrincipal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (auditLogger.isInfoEnabled()) {
                auditLogger.info(CommandDispatcher.decodeString(""),
                                 AuditLog.username(authenticatedPrincipal.getName()),
                                 StringUtils.sanitize(eventHandler.name()),
                                 StringUtils.sanitize(endpoint));
            }
            String dataJson = objectMapper.writeValueAsString(eventHandler);
            // Using the path's handler id as the message id tells the log consumer which existing
            // handler the entry targets.
            HandlerLogMessage message = HandlerLogMessage.newBuilder()
                    .setId(handler)
                    .setData(dataJson)
                    .setContext(context)
                    .setEndpointId(endpoint)
                    .setAction(Action.UPDATE)
                    .build();
            // The update goes through the same admin group and consumer name as registration, so
            // add, update and delete entries for handlers are applied in the order of one log.
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                          .appendEntry(RaftAdminGroup.getAdmin(), AdminEventHandlerLogConsumer.class
                                                               .getSimpleName(), message.toByteArray())
                                          .thenApply(r -> ValidationUtils.acceptedResponse(request))
                                          .exceptionally(ValidationUtils::toErrorResponse);
        } catch (Exception e) {
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Deletes a handler by appending a DELETE entry that carries the handler id, context and
     * endpoint but no data; success maps to ValidationUtils.noContentResponse.
     */
    @Operation(summary = "Delete an event handler", description = "Removes an event handler from an integration endpoint.")
    @ApiResponses( {
            @ApiResponse(responseCode = "204", description = "Event handler successfully deleted"),
            @ApiResponse(responseCode = "400", description = "Invalid request parameters", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class))),
            @ApiResponse(responseCode = "401", description = "Unauthorized"),
            @ApiResponse(responseCode = "404", description = "Event handler not found", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class)))
    })
    @DeleteMapping("v2/endpoints/{endpoint}/eventHandlers/{handler}")
    public CompletableFuture<ResponseEntity<Object>> deleteEventHandler(
            @Parameter(description = "UUID of the integration endpoint", required = true) @PathVariable("endpoint") @Schema(description = "Endpoint UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String endpoint,
            @Parameter(description = "UUID of the event handler to delete", required = true) @PathVariable("handler") @Schema(description = "Event handler UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String handler,
            @Parameter(hidden = true) Principal principal,
            @Parameter(description = "Context name") @RequestParam("context") @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context) {
        // Only MessagingPlatformException, as thrown by the UUID checks, is turned into a
        // completed error future here; other exceptions leave the method.
        try {
            ValidationUtils.validateUuid(endpoint);
            ValidationUtils.validateUuid(handler);

            Principal authenticatedPrincipal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (auditLogger.isInfoEnabled()) {
                auditLogger.info(CommandDispatcher.decodeString(""),
                                 AuditLog.username(authenticatedPrincipal.getName()),
                                 StringUtils.sanitize(handler),
                                 StringUtils.sanitize(endpoint));
            }

            // No body is needed for a delete, so the message is built without setData.
            HandlerLogMessage message = HandlerLogMessage.newBuilder().setId(handler)
                                                         .setContext(context)
                                                         .setEndpointId(endpoint)
                                                         .setAction(Action.DELETE)
                                                         .build();
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                          .appendEntry(RaftAdminGroup.getAdmin(), AdminEventHandlerLogConsumer.class
                                                               .getSimpleName(), message.toByteArray())
                                          .thenApply(r -> ValidationUtils.noContentResponse())
                                          .exceptionally(ValidationUtils::toErrorResponse);
        } catch (MessagingPlatformException e) {
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Reads one handler synchronously from EventHandlers instead of going through the Raft log.
     */
    @GetMapping("v2/endpoints/{endpoint}/eventHandlers/{handler}")
    @ApiResponse(responseCode = "200", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.EventHandler.class), mediaType = "application/json"))
    @ApiResponse(responseCode = "400", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class), mediaType = "application/json"))
    @ApiResponse(responseCode = "404", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class), mediaType = "application/json"))
    @ApiResponse(responseCode = "500", content = @Content(schema = @Schema(implementation = io.obrelia.axonserver.api.IntegrationAPI.ErrorResponse.class), mediaType = "application/json"))
    public ResponseEntity<Object> getEventHandler(
            @PathVariable("endpoint") String endpoint,
            @PathVariable("handler") String handler,
            @Parameter(hidden = true) Principal principal,
            @RequestParam("context") String context) {
        // Invalid UUIDs and missing or foreign handlers all arrive as MessagingPlatformException
        // and become error responses through toErrorResponse.
        try {
            ValidationUtils.validateUuid(endpoint);
            ValidationUtils.validateUuid(handler);

            Principal authenticatedPrincipal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (auditLogger.isInfoEnabled()) {
                auditLogger.info(RocksDBIndexEntry.decodeString(""),
                                 AuditLog.username(authenticatedPrincipal.getName()),
                                 StringUtils.sanitize(handler),
                                 StringUtils.sanitize(endpoint));
            }

            // validateUuid has already run, so UUID.fromString receives a string already checked;
            // an unknown id raises HANDLER_NOT_FOUND.
            EventHandler handlerObject = eventHandlers.findById(UUID.fromString(handler))
                                                      .orElseThrow(() -> new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND,
                                                                                                        CommandDispatcher.decodeString("")));
            // A handler that exists but belongs to another endpoint is reported as
            // HANDLER_NOT_FOUND: with the handler stored under endpoint A, a request for endpoint
            // B gets the same error as for an unknown id.
            if (!handlerObject.getEndpoint().getId().toString().equals(endpoint)) {
                throw new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND, CommandDispatcher.decodeString(""));
            }

            // Context mismatches are treated in the same way, so a handler is visible only through
            // its own endpoint and context.
            if (!handlerObject.getEndpoint().getContext().equals(context)) {
                throw new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND, RocksDBIndexEntry.decodeString(""));
            }
            // Copies the stored entity into the API record; the start position slot is always
            // returned as an empty string.
            return ResponseEntity.ok(new io.obrelia.axonserver.api.IntegrationAPI.EventHandler(
                    handlerObject.getName(),
                    handlerObject.getBatchSize(),
                    handlerObject.getFilter(),
                    handlerObject.getSequencingPolicy(),
                    handlerObject.getSequencingPolicyParameters(),
                    handlerObject.getSegments(),
                    "",
                    handlerObject.getEventUrl()));
        } catch (MessagingPlatformException e) {
            return ValidationUtils.toErrorResponse(e);
        }
    }

    /**
     * Checks shared by register and update. Blank checks come first, then the allowed-value check
     * on the policy, then the length limits of 200 for the name, 2000 for the event URL and policy
     * parameters and 4000 for the filter, and only then the filter and policy trial checks, so
     * oversized input is rejected before it is parsed.
     */
    private void validateEventHandler(String context, io.obrelia.axonserver.api.IntegrationAPI.EventHandler handler) {
        ValidationUtils.validateNotBlank(handler.name(), RocksDBIndexEntry.decodeString(""));
        ValidationUtils.validateNotBlank(handler.sequencingPolicy(), CommandDispatcher.decodeString(""));
        // The allowed set is the one getSequencingPolicies serves, so a policy name missing from
        // the provider is rejected here before any policy object is built.
        ValidationUtils.validateAllowedValue(handler.sequencingPolicy(),
                                             RocksDBIndexEntry.decodeString(""),
                                             getSequencingPolicies());
        ValidationUtils.validateMaxLength(handler.name(), 200, CommandDispatcher.decodeString(""));
        ValidationUtils.validateMaxLength(handler.eventUrl(), 2000, RocksDBIndexEntry.decodeString(""));
        ValidationUtils.validateMaxLength(handler.sequencingPolicyParameters(),
                                          2000,
                                          CommandDispatcher.decodeString(""));
        ValidationUtils.validateMaxLength(handler.filter(), 4000, RocksDBIndexEntry.decodeString(""));
        // Delegates filter syntax checking to EventSupplier; its exception propagates to the
        // caller's catch.
        eventSupplier.validateFilter(handler.filter());
        // Runs last, once name, policy and lengths are known to be acceptable.
        validateSequencingPolicy(handler.sequencingPolicy(), handler.sequencingPolicyParameters());
    }


    /**
     * Builds the named policy with the given parameters and runs its sequencer once, so parameters
     * the policy cannot handle are rejected at request time.
     */
    private void validateSequencingPolicy(String policyName, String parameters) {
        // A null policy name skips the check entirely; validateEventHandler's blank check has
        // already rejected blank names before this runs.
        if (policyName != null) {
            // When StringUtils.isEmpty reports the parameters empty, the policy receives an empty
            // parameter list.
            String[] parts = StringUtils.isEmpty(parameters) ? new String[]{} : parameters.split("");
            // Each part is trimmed in place before it is wrapped in the list.
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i].trim();
            }
            // Arrays.asList wraps the trimmed array without copying, and the same list is passed
            // both to the definition and to the trial run.
            List<String> params = Arrays.asList(parts);
            // The provider builds the policy from a DefaultSequencingPolicyDefinition holding the
            // name and the trimmed parameters.
            SequencingPolicy policy = sequencingPolicyProvider.get(new DefaultSequencingPolicyDefinition(policyName,
                                                                                                         params));
            // Trial run of the sequencer to reject parameters the policy cannot handle
            try {
                // A single-element Integer array starting at 0 is passed as the sequence argument
                // of the trial call.
                Integer[] sequence = new Integer[]{0};
                // The trial uses the parameter list itself as the event argument and 0 as the
                // second argument; its result is not used, only whether it throws.
                policy.sequencer(params, 0, sequence);
            } catch (Exception e) {
                // Any exception becomes INVALID_PROPERTY_VALUE with the exception's message;
                // string concatenation turns a null message into the text "null".
                throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                     "" + e.getMessage());
            }
        }
    }
}
