/*
 * Exposes REST endpoints to create, change, remove and read query handlers that belong to an
 * integration endpoint within a context. The three write operations validate their input, write an
 * audit line and build a HandlerLogMessage. They append that message to the admin Raft group and
 * map the append's outcome to an HTTP response asynchronously. Reads skip the log and look the
 * handler up directly in QueryHandlers, checking that it belongs to the requested endpoint and
 * context. Validation runs before auditing, so rejected requests produce an error response but no
 * audit line.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.config.GrpcContextAuthenticationProvider;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.runtime.QueryHandler;
import io.obrelia.axonserver.configuration.runtime.QueryHandlers;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.Action;
import io.obrelia.axonserver.grpc.internal.HandlerLogMessage;
import io.obrelia.axonserver.integration.logconsumer.AdminQueryHandlerLogConsumer;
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
 * REST controller for managing query handlers for integration endpoints.
 */
@RestController
@CrossOrigin
@Tag(name = "Integration Query Handlers", description = "Operations to manage query handlers for integration endpoints")
public class IntegrationQueryHandlerRestControllerV2 {

    /**
     * Audit logger. Each of the four operations writes one info line per request, and only after
     * its validation has passed.
     */
    private static final Logger logger = AuditLog.getLogger();
    /**
     * Read side only: getQueryHandler is the sole user, while the write methods go through the
     * Raft admin group instead.
     */
    private final QueryHandlers queryHandlers;
    /**
     * Supplies the Raft group service for RaftAdminGroup.getAdmin(), to which register, update and
     * delete append their entries.
     */
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    /**
     * Serializes the request body into the JSON string stored in the log message's data field.
     */
    private final ObjectMapper objectMapper;

    public IntegrationQueryHandlerRestControllerV2(ObjectMapper objectMapper,
                                                   QueryHandlers queryHandlers,
                                                   RaftGroupServiceFactory raftGroupServiceFactory) {
        this.objectMapper = objectMapper;
        this.queryHandlers = queryHandlers;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
    }

    /**
     * Registers a new query handler for a specific endpoint.
     *
     * @param handlerDefinition The query handler definition
     * @param endpointId        The identifier of the endpoint
     * @param principal         The authenticated user
     * @param request           The HTTP request
     * @param context           The context
     * @return A future that completes with the response
     */
    @Operation(summary = "Register a query handler", description = "Register a new query handler for a specific "
            + "endpoint to handle incoming query requests")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "201", description = "Query handler successfully registered",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.Id.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "400", description = "Invalid input parameters",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "404", description = "Endpoint not found",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "500", description = "Internal server error",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json"))
    })
    @PostMapping("v2/endpoints/{endpoint}/queryHandlers")
    public CompletableFuture<ResponseEntity<Object>> registerQueryHandler(
            @RequestBody @Schema(description = "Query handler details", requiredMode = Schema.RequiredMode.REQUIRED, implementation = IntegrationAPI.QueryHandler.class) IntegrationAPI.QueryHandler handlerDefinition,
            @PathVariable("endpoint") @Schema(description = "Endpoint UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String endpointId,
            @Parameter(hidden = true) Principal principal,
            @Parameter(hidden = true) HttpServletRequest request,
            @RequestParam(name = "context") @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context
    ) {
        // Validation, serialization, message building and the synchronous part of appendEntry all
        // sit in this try. Any exception thrown there becomes an already completed future holding
        // an error response instead of escaping the method.
        try {
            // Input validation
            ValidationUtils.validateUuid(endpointId);
            // The name must be non-blank and at most 200 characters, while queryUrl is only
            // bounded at 2000 characters. A 201-character name is rejected here before anything is
            // serialized or appended.
            ValidationUtils.validateNotBlank(handlerDefinition.name(), ResourcesRestControllerV2.F(""));
            ValidationUtils.validateMaxLength(handlerDefinition.name(), 200, ResourcesRestControllerV2.F(""));
            ValidationUtils.validateMaxLength(handlerDefinition.queryUrl(), 2000, ResourcesRestControllerV2.F(""));

            // A missing principal falls back to DEFAULT_PRINCIPAL, so the audit line always has a
            // username to report.
            Principal currentPrincipal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            // User-supplied values are sanitized before being logged. The isInfoEnabled guard
            // skips that work when info logging is off.
            if (logger.isInfoEnabled()) {
                logger.info(ResourcesRestControllerV2.F(""),
                            AuditLog.username(currentPrincipal.getName()), StringUtils.sanitize(handlerDefinition.name()), 
                            StringUtils.sanitize(endpointId));
            }

            // The whole request body is stored as JSON. A serialization failure is caught below
            // and turned into an error response.
            String json = objectMapper.writeValueAsString(handlerDefinition);
            // A fresh random UUID becomes the handler id. The same id is written into the entry
            // and returned in the Created response, so the client learns it from this call.
            HandlerLogMessage definition = HandlerLogMessage.newBuilder()
                    .setId(UUID.randomUUID().toString())
                    .setData(json)
                    .setContext(context)
                    .setEndpointId(endpointId)
                    .setAction(Action.ADD)
                    .build();

            // The entry is tagged with AdminQueryHandlerLogConsumer's simple name, so renaming
            // that class changes the tag written to the log. The 201 response is built only after
            // the append future succeeds, and a failed append is converted by exceptionally into
            // an error response instead of an exceptional future.
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                          .appendEntry(RaftAdminGroup.getAdmin(),
                                                       AdminQueryHandlerLogConsumer.class.getSimpleName(),
                                                       definition.toByteArray())
                                          .thenApply(e -> ValidationUtils.createdResponse(request, definition.getId()))
                                          .exceptionally(ValidationUtils::toErrorResponse);
        } catch (Exception e) {
            // Synchronous failures are wrapped in a completed future so the method has a single
            // return type for both paths.
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Updates an existing query handler for a specific endpoint.
     *
     * @param handlerDefinition The updated query handler definition
     * @param endpointId        The identifier of the endpoint
     * @param handlerId         The identifier of the query handler to update
     * @param principal         The authenticated user
     * @param request           The HTTP request
     * @param context           The context
     * @return A future that completes with the response
     */
    @Operation(summary = "Update a query handler", description = "Update an existing query handler for a specific "
            + "endpoint")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "202", description = "Update request accepted"),
            @ApiResponse(responseCode = "400", description = "Invalid input parameters",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "404", description = "Query handler not found",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "500", description = "Internal server error",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json"))
    })
    @PutMapping("v2/endpoints/{endpoint}/queryHandlers/{handler}")
    public CompletableFuture<ResponseEntity<Object>> updateQueryHandler(
            @RequestBody @Schema(description = "Updated query handler details", requiredMode = Schema.RequiredMode.REQUIRED, implementation = IntegrationAPI.QueryHandler.class) IntegrationAPI.QueryHandler handlerDefinition,
            @PathVariable("endpoint") @Schema(description = "Endpoint UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String endpointId,
            @PathVariable("handler") @Schema(description = "Handler UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String handlerId,
            @Parameter(hidden = true) Principal principal,
            @Parameter(hidden = true) HttpServletRequest request,
            @RequestParam(name = "context") @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context
    ) {
        // Same handling as registration, except that the handler id comes from the path and is
        // validated as a UUID as well.
        try {
            // Input validation
            ValidationUtils.validateUuid(endpointId);
            ValidationUtils.validateUuid(handlerId);
            // Identical limits to registration: a non-blank name of at most 200 characters and a
            // queryUrl of at most 2000 characters. Nothing here checks that the handler already
            // exists.
            ValidationUtils.validateNotBlank(handlerDefinition.name(), ResourcesRestControllerV2.F(""));
            ValidationUtils.validateMaxLength(handlerDefinition.name(), 200, ResourcesRestControllerV2.F(""));
            ValidationUtils.validateMaxLength(handlerDefinition.queryUrl(), 2000, ResourcesRestControllerV2.F(""));

            // The audit line names the new handler name and the endpoint, not the handler id from
            // the path.
            Principal currentPrincipal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (logger.isInfoEnabled()) {
                logger.info(ResourcesRestControllerV2.F(""),
                            AuditLog.username(currentPrincipal.getName()), StringUtils.sanitize(handlerDefinition.name()), 
                            StringUtils.sanitize(endpointId));
            }

            String json = objectMapper.writeValueAsString(handlerDefinition);
            // The path's handler id is reused instead of a new UUID so that the UPDATE entry
            // refers to the handler being changed. The data field carries the full replacement
            // definition as JSON.
            HandlerLogMessage definition = HandlerLogMessage.newBuilder()
                    .setId(handlerId)
                    .setData(json)
                    .setContext(context)
                    .setEndpointId(endpointId)
                    .setAction(Action.UPDATE)
                    .build();

            // The response is 202 Accepted without a body, returned only once the append succeeds.
            // Append failures become error responses.
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                        .appendEntry(RaftAdminGroup.getAdmin(),
                                                     AdminQueryHandlerLogConsumer.class.getSimpleName(),
                                                     definition.toByteArray())
                                        .thenApply(e -> ValidationUtils.acceptedResponse(request))
                                        .exceptionally(ValidationUtils::toErrorResponse);
        } catch (Exception e) {
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Deletes a query handler from a specific endpoint.
     *
     * @param endpointId The identifier of the endpoint
     * @param handlerId  The identifier of the query handler to delete
     * @param principal  The authenticated user
     * @param context    The context
     * @return A future that completes with the response
     */
    @Operation(summary = "Delete a query handler", description = "Remove a query handler from a specific endpoint")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "Query handler successfully deleted"),
            @ApiResponse(responseCode = "400", description = "Invalid input parameters",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "404", description = "Query handler not found",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "500", description = "Internal server error",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json"))
    })
    @DeleteMapping("v2/endpoints/{endpoint}/queryHandlers/{handler}")
    public CompletableFuture<ResponseEntity<Object>> deleteQueryHandler(
            @PathVariable("endpoint") @Schema(description = "Endpoint UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String endpointId,
            @PathVariable("handler") @Schema(description = "Handler UUID", format = "uuid", requiredMode = Schema.RequiredMode.REQUIRED) String handlerId,
            @Parameter(hidden = true) Principal principal,
            @RequestParam(name = "context") @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context
    ) {
        // Only MessagingPlatformException raised synchronously is turned into an error response
        // here. Any other exception leaves the method directly.
        try {
            // Input validation
            ValidationUtils.validateUuid(endpointId);
            ValidationUtils.validateUuid(handlerId);

            // A delete request has no body, so the audit line records the handler id where the
            // other write methods record the name.
            Principal currentPrincipal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (logger.isInfoEnabled()) {
                logger.info(ResourcesRestControllerV2.F(""),
                            AuditLog.username(currentPrincipal.getName()), StringUtils.sanitize(handlerId), 
                            StringUtils.sanitize(endpointId));
            }

            // The DELETE entry carries only id, context, endpoint and action, with no data field
            // set.
            HandlerLogMessage definition = HandlerLogMessage.newBuilder()
                    .setId(handlerId)
                    .setContext(context)
                    .setEndpointId(endpointId)
                    .setAction(Action.DELETE)
                    .build();

            // A successful append maps to noContentResponse. Append failures still go through
            // toErrorResponse.
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                        .appendEntry(RaftAdminGroup.getAdmin(),
                                                     AdminQueryHandlerLogConsumer.class.getSimpleName(),
                                                     definition.toByteArray())
                                        .thenApply(e -> ValidationUtils.noContentResponse())
                                        .exceptionally(ValidationUtils::toErrorResponse);
        } catch (MessagingPlatformException e) {
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Retrieves a query handler from a specific endpoint.
     *
     * @param endpointId The identifier of the endpoint
     * @param handlerId  The identifier of the query handler to retrieve
     * @param principal  The authenticated user
     * @param context    The context
     * @return The query handler details
     */
    @GetMapping("v2/endpoints/{endpoint}/queryHandlers/{handler}")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.QueryHandler.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "400",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "404",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json")),
            @ApiResponse(responseCode = "500",
                    content = @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class), mediaType = "application/json"))
    })
    public ResponseEntity<Object> getQueryHandler(
            @PathVariable("endpoint") String endpointId, @PathVariable(
            "handler") String handlerId,
            @Parameter(hidden = true) Principal principal,
            @RequestParam(name = "context") String context
    ) {
        // Unlike the write methods, this lookup is synchronous and returns the ResponseEntity
        // directly.
        try {
            // Input validation
            ValidationUtils.validateUuid(endpointId);
            ValidationUtils.validateUuid(handlerId);

            Principal currentPrincipal = ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (logger.isInfoEnabled()) {
                logger.info(ResourcesRestControllerV2.F(""),
                            AuditLog.username(currentPrincipal.getName()), StringUtils.sanitize(handlerId), 
                            StringUtils.sanitize(endpointId));
            }

            // UUID.fromString is reached only after validateUuid accepted the id. An id that is
            // absent from queryHandlers becomes HANDLER_NOT_FOUND.
            QueryHandler handler = queryHandlers.findById(UUID.fromString(handlerId))
                    .orElseThrow(() -> new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND, ResourcesRestControllerV2.F("")));

            // A handler stored under another endpoint is reported with the same error as a missing
            // one. For example, a valid handler id requested under the wrong endpoint UUID yields
            // HANDLER_NOT_FOUND, not the handler.
            if (!handler.getEndpoint().getId().toString().equals(endpointId)) {
                throw new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND, ResourcesRestControllerV2.F(""));
            }

            // The context must match exactly as well. A handler found under the right endpoint but
            // requested with a different context parameter is again reported as not found.
            if (!handler.getEndpoint().getContext().equals(context)) {
                throw new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND, ResourcesRestControllerV2.F(""));
            }

            // Only the name and queryUrl are returned; the id, endpoint and context are not echoed
            // back.
            return ResponseEntity.ok(new IntegrationAPI.QueryHandler(
                    handler.getName(),
                    handler.getQueryUrl()
            ));
        } catch (MessagingPlatformException e) {
            // Errors are converted straight into a ResponseEntity because this method returns no
            // future.
            return ValidationUtils.toErrorResponse(e);
        }
    }
}
