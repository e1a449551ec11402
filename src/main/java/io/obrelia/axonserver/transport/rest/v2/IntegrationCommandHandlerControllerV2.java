/*
 * REST operations to read, register, update and delete command handlers attached to an integration
 * endpoint within a context. A read goes straight to the CommandHandlers repository. Each write is
 * validated and audit-logged, then packed into a HandlerLogMessage with an ADD, UPDATE or DELETE
 * action and appended to the admin Raft group's log under the AdminCommandHandlerLogConsumer name;
 * this controller never changes the repository itself. Write methods return futures that finish
 * when the append finishes, and a failed append is mapped to an error response by
 * ValidationUtils.toErrorResponse, as are exceptions thrown before it.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.config.GrpcContextAuthenticationProvider;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.runtime.CommandHandler;
import io.obrelia.axonserver.configuration.runtime.CommandHandlers;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.Action;
import io.obrelia.axonserver.grpc.internal.HandlerLogMessage;
import io.obrelia.axonserver.integration.logconsumer.AdminCommandHandlerLogConsumer;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.util.ObjectUtils;
import io.obrelia.axonserver.util.StringUtils;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;

import java.security.Principal;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.springframework.http.MediaType;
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

/**
 * REST controller for managing command handlers.
 */
@RestController
@CrossOrigin
@Tag(name = "Integration Command Handlers", description = "Operations to manage command handlers for integration endpoints")
public class IntegrationCommandHandlerControllerV2 {

    /**
     * Audit logger; the info lines written by each operation record who asked for which handler on
     * which endpoint.
     */
    private static final Logger logger = AuditLog.getLogger();
    /**
     * Load factor written into register and update payloads whose body leaves loadFactor null.
     */
    private static final Integer defaultLoadFactor = 100;
    /**
     * Turns the handler body into the JSON text carried in the data field of ADD and UPDATE log
     * entries.
     */
    private final ObjectMapper objectMapper;
    private final CommandHandlers commandHandlers;
    /**
     * Supplies the Raft group service of the admin group, where every write in this controller is
     * appended.
     */
    private final RaftGroupServiceFactory raftGroupServiceFactory;

    public IntegrationCommandHandlerControllerV2(ObjectMapper objectMapper, CommandHandlers commandHandlers, RaftGroupServiceFactory raftGroupServiceFactory) {
        this.objectMapper = objectMapper;
        this.commandHandlers = commandHandlers;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
    }

    /**
     * Looks up one handler by id and returns its name, load factor and command URL, but only if it
     * belongs to the endpoint and context given in the request. A handler that exists under
     * another endpoint or context is answered exactly like a missing one.
     */
    @GetMapping("v2/endpoints/{endpoint}/commandHandlers/{handler}")
    @Operation(responses = {
            @ApiResponse(responseCode = "200", content = @Content(schema = @Schema(implementation = IntegrationAPI.CommandHandler.class), mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "400", content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "404", content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "500", content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = MediaType.APPLICATION_JSON_VALUE))
    })
    public ResponseEntity<Object> getCommandHandler(
            @PathVariable("endpoint") String endpoint,
            @PathVariable("handler") String handler,
            @Parameter(hidden = true) Principal principal,
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            @RequestParam("context") String context) {

        // Everything in the try block signals failure with MessagingPlatformException, which the
        // catch converts into the matching error response instead of letting it propagate.
        try {
            // Validate UUIDs
            ValidationUtils.validateUuid(endpoint);
            // Both ids are checked before UUID.fromString runs below, so a malformed handler id is
            // reported through the validation path rather than as an IllegalArgumentException from
            // parsing.
            ValidationUtils.validateUuid(handler);

            // Falls back to the default principal when the request carries none, so the audit line
            // below still has a user name to record.
            principal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);

            // The guard skips sanitizing the arguments when info logging is off. Handler and
            // endpoint values come from the URL and are sanitized before they reach the audit log.
            if (logger.isInfoEnabled()) {
                logger.info("",
                        AuditLog.username(principal.getName()),
                        StringUtils.sanitize(handler),
                        StringUtils.sanitize(endpoint));
            }

            // A handler id that parses but matches nothing in the repository becomes
            // HANDLER_NOT_FOUND.
            CommandHandler commandHandler = commandHandlers.findById(UUID.fromString(handler))
                    .orElseThrow(() -> new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND,
                            ""));

            // Compares exact text: the stored endpoint UUID's toString form against the raw path
            // value. An endpoint id written in a different letter case would therefore not match
            // here.
            if (!commandHandler.getEndpoint().getId().toString().equals(endpoint)) {
                throw new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND,
                        ResourcesRestControllerV2.F(""));
            }

            // The context query parameter must equal the endpoint's context. A mismatch uses the
            // same HANDLER_NOT_FOUND code, so callers cannot tell it apart from an absent handler.
            if (!commandHandler.getEndpoint().getContext().equals(context)) {
                throw new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND,
                        "");
            }

            // Only these three fields are exposed; the handler's own id and endpoint are not part
            // of the body.
            IntegrationAPI.CommandHandler result = new IntegrationAPI.CommandHandler(
                    commandHandler.getName(), commandHandler.getLoadFactor(), commandHandler.getCommandUrl());
            return ResponseEntity.ok(result);
        } catch (MessagingPlatformException ex) {
            return ValidationUtils.toErrorResponse(ex);
        }
    }

    /**
     * Requests deletion of a handler by appending a DELETE entry that carries the handler id,
     * endpoint id and context. No lookup is done here, so the 202 response means only that the
     * entry was appended, not that such a handler existed.
     */
    @DeleteMapping("v2/endpoints/{endpoint}/commandHandlers/{handler}")
    @Operation(
            summary = "Delete a command handler",
            description = "Remove a command handler from a specific endpoint"
    )
    @ApiResponses({
            @ApiResponse(responseCode = "202", description = "Deletion request accepted"),
            @ApiResponse(responseCode = "400", description = "Invalid request parameters",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "404", description = "Command handler or endpoint not found",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "500", description = "Internal server error",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE))
    })
    public CompletableFuture<ResponseEntity<Object>> deleteCommandHandler(
            @PathVariable("endpoint")
            @Schema(description = "Endpoint UUID", format = "uuid")
            String endpoint,

            @PathVariable("handler")
            @Schema(description = "Handler UUID", format = "uuid")
            String handler,

            @Parameter(hidden = true) Principal principal,
            @Parameter(hidden = true) HttpServletRequest request,
            @RequestParam("context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context) {

        // The message carries no data payload, only identifiers and the DELETE action. The future
        // completes with 202 and the request-derived location from acceptedResponse once
        // appendEntry succeeds; a failed append goes through exceptionally to toErrorResponse.
        try {
            // Validation
            ValidationUtils.validateUuid(endpoint);
            // Both ids are validated before anything is appended, so a malformed id never reaches
            // the Raft log.
            ValidationUtils.validateUuid(handler);

            // Same principal fallback as in the read path, required because principal.getName() is
            // called in the audit line.
            principal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);

            if (logger.isInfoEnabled()) {
                logger.info(ResourcesRestControllerV2.F(""),
                        AuditLog.username(principal.getName()),
                        StringUtils.sanitize(handler),
                        StringUtils.sanitize(endpoint));
            }

            // Build Raft message
            HandlerLogMessage message = HandlerLogMessage.newBuilder()
                    .setId(handler)
                    .setContext(context)
                    .setEndpointId(endpoint)
                    .setAction(Action.DELETE)
                    .build();

            // Append to Raft log and return completion
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                    .appendEntry(RaftAdminGroup.getAdmin(), AdminCommandHandlerLogConsumer.class.getSimpleName(), message.toByteArray())
                    .thenApply(entryResponse -> ValidationUtils.acceptedResponse(request))
                    .exceptionally(ValidationUtils::toErrorResponse);

        } catch (MessagingPlatformException ex) {
            // A validation failure is wrapped in an already completed future, so callers always
            // receive a future whether or not the append was attempted. Only
            // MessagingPlatformException is caught in this method.
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(ex));
        }
    }

    /**
     * Registers a handler by appending an ADD entry whose id is a fresh random UUID generated
     * here. When the append succeeds the response is 201, with a Location built from the request
     * URL plus that id and a body holding the same id. The client therefore learns the new id
     * before any consumer has applied the entry.
     */
    @PostMapping("v2/endpoints/{endpoint}/commandHandlers")
    @Operation(
            summary = "Register a command handler",
            description = "Register a new command handler for a specific endpoint. Command handlers process commands sent to the endpoint."
    )
    @ApiResponses({
            @ApiResponse(responseCode = "201", description = "Command handler successfully registered",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.Id.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "400", description = "Invalid request parameters",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "404", description = "Endpoint not found",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "500", description = "Internal server error",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE))
    })
    public CompletableFuture<ResponseEntity<Object>> registerCommandHandler(
            @RequestBody
            @Schema(description = "Command handler details", implementation = IntegrationAPI.CommandHandler.class)
            IntegrationAPI.CommandHandler commandHandler,

            @PathVariable("endpoint")
            @Schema(description = "Endpoint UUID", format = "uuid")
            String endpoint,

            @Parameter(hidden = true) Principal principal,
            @Parameter(hidden = true) HttpServletRequest request,
            @RequestParam("context")
            @Schema(description = "Context name", requiredMode = Schema.RequiredMode.REQUIRED, example = "default")
            String context) {

        // Validation runs in a fixed order and stops at the first failure: endpoint UUID,
        // non-blank name, name length, URL length, then load factor. The catch covers any
        // Exception, including JSON serialization failures, not only MessagingPlatformException.
        try {
            // Validation
            ValidationUtils.validateUuid(endpoint);
            ValidationUtils.validateNotBlank(commandHandler.name(), "");
            // A name of 200 characters passes this check; 201 characters is rejected.
            ValidationUtils.validateMaxLength(commandHandler.name(), 200, ResourcesRestControllerV2.F(""));
            // Only the URL's length is checked here; its presence and format are not validated in
            // this method.
            ValidationUtils.validateMaxLength(commandHandler.commandUrl(), 2000, "");

            // A null load factor is allowed and defaulted below. A negative value, for example -1,
            // is rejected with INVALID_PROPERTY_VALUE, while 0 is accepted.
            if (commandHandler.loadFactor() != null && commandHandler.loadFactor() < 0) {
                throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                        ResourcesRestControllerV2.F(""));
            }

            // Fallback principal, so the audit line has a name for anonymous requests.
            principal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);

            if (logger.isInfoEnabled()) {
                // Logs the handler name instead of an id, since the id does not exist until the
                // message is built.
                logger.info("",
                        AuditLog.username(principal.getName()),
                        StringUtils.sanitize(commandHandler.name()),
                        StringUtils.sanitize(endpoint));
            }

            // Set default load factor if not provided
            if (commandHandler.loadFactor() == null) {
                // The request record is rebuilt rather than modified, because the load factor
                // comes from a record component. A body like {name: "h", commandUrl: "u"} is
                // serialized with loadFactor 100, so every ADD payload stored in the log carries
                // an explicit value.
                commandHandler = new IntegrationAPI.CommandHandler(
                        commandHandler.name(), defaultLoadFactor, commandHandler.commandUrl());
            }

            // Serialize to JSON
            String jsonString = objectMapper.writeValueAsString(commandHandler);

            // Build Raft message
            HandlerLogMessage message = HandlerLogMessage.newBuilder()
                    .setId(java.util.UUID.randomUUID().toString())
                    .setData(jsonString)
                    .setContext(context)
                    .setEndpointId(endpoint)
                    .setAction(Action.ADD)
                    .build();

            // Append to Raft log
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                    .appendEntry(RaftAdminGroup.getAdmin(), AdminCommandHandlerLogConsumer.class.getSimpleName(), message.toByteArray())
                    .thenApply(r -> ResponseEntity.created(
                            URIUtils.buildUri(request.getRequestURL(), message.getId()))
                            .<Object>body(new IntegrationAPI.Id(message.getId())))
                    .exceptionally(ValidationUtils::toErrorResponse);

        } catch (Exception ex) {
            // This covers synchronous failures only, such as validation errors or objectMapper
            // failing to serialize. Failures from the append itself arrive through exceptionally
            // instead.
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(ex));
        }
    }

    /**
     * Replaces a handler's details by appending an UPDATE entry that reuses the handler id from
     * the path and carries the full new body as JSON. As with delete, no existence or ownership
     * check happens before the append, and 202 is returned as soon as the append succeeds.
     */
    @PutMapping("v2/endpoints/{endpoint}/commandHandlers/{handler}")
    @Operation(
            summary = "Update a command handler",
            description = "Update an existing command handler for a specific endpoint"
    )
    @ApiResponses({
            @ApiResponse(responseCode = "202", description = "Update request accepted"),
            @ApiResponse(responseCode = "400", description = "Invalid request parameters",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "404", description = "Command handler or endpoint not found",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE)),
            @ApiResponse(responseCode = "500", description = "Internal server error",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                            mediaType = MediaType.APPLICATION_JSON_VALUE))
    })
    public CompletableFuture<ResponseEntity<Object>> updateCommandHandler(
            @RequestBody
            @Schema(description = "Updated command handler details", implementation = IntegrationAPI.CommandHandler.class)
            IntegrationAPI.CommandHandler commandHandler,

            @PathVariable("endpoint")
            @Schema(description = "Endpoint UUID", format = "uuid")
            String endpoint,

            @PathVariable("handler")
            @Schema(description = "Handler UUID", format = "uuid")
            String handler,

            @Parameter(hidden = true) Principal principal,
            @Parameter(hidden = true) HttpServletRequest request,
            @RequestParam("context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED)
            String context) {

        // The checks match registration, plus validation of the handler id; the first failing
        // check decides the error response.
        try {
            // Validation
            ValidationUtils.validateUuid(endpoint);
            ValidationUtils.validateUuid(handler);
            // A blank name is rejected, so an update cannot clear the name.
            ValidationUtils.validateNotBlank(commandHandler.name(), ResourcesRestControllerV2.F(""));
            // Same limits as registration: a name of at most 200 characters and a URL of at most
            // 2000.
            ValidationUtils.validateMaxLength(commandHandler.name(), 200, "");
            ValidationUtils.validateMaxLength(commandHandler.commandUrl(), 2000, ResourcesRestControllerV2.F(""));

            // Negative load factors are rejected; null is replaced with the default below, not
            // kept as "leave unchanged".
            if (commandHandler.loadFactor() != null && commandHandler.loadFactor() < 0) {
                throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                        "");
            }

            // Fallback principal for the audit entry.
            principal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);

            // The audit line records the new handler name against the endpoint; the handler id
            // itself is not logged.
            if (logger.isInfoEnabled()) {
                logger.info(ResourcesRestControllerV2.F(""),
                        AuditLog.username(principal.getName()),
                        StringUtils.sanitize(commandHandler.name()),
                        StringUtils.sanitize(endpoint));
            }

            // Set default load factor if not provided
            if (commandHandler.loadFactor() == null) {
                // An update that omits loadFactor resets it to 100 rather than keeping the stored
                // value. For example, a handler stored with 250 is written back with 100.
                commandHandler = new IntegrationAPI.CommandHandler(
                        commandHandler.name(), defaultLoadFactor, commandHandler.commandUrl());
            }

            // Serialize to JSON
            String jsonString = objectMapper.writeValueAsString(commandHandler);

            // Build Raft message
            HandlerLogMessage message = HandlerLogMessage.newBuilder()
                    .setId(handler)
                    .setData(jsonString)
                    .setContext(context)
                    .setEndpointId(endpoint)
                    .setAction(Action.UPDATE)
                    .build();

            // Append to Raft log
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                    .appendEntry(RaftAdminGroup.getAdmin(), AdminCommandHandlerLogConsumer.class.getSimpleName(), message.toByteArray())
                    .thenApply(r -> ValidationUtils.acceptedResponse(request))
                    .exceptionally(ValidationUtils::toErrorResponse);

        } catch (Exception ex) {
            // Catches any Exception thrown before the append, so both validation errors and
            // serialization failures end up as error responses in a completed future.
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(ex));
        }
    }
}
