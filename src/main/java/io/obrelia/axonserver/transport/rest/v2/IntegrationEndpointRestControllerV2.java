/*
 * Exposes REST operations to create, update, toggle, delete, read and list integration endpoints,
 * plus lookups of the allowed wrapping and endpoint types. Writes never touch storage directly:
 * each builds an EndpointLogMessage and appends it to the admin Raft group's log, tagged with the
 * simple name of the log consumer class that will apply it. The HTTP response is derived from that
 * append's future. Reads go straight to the AdminEndpoints or Endpoints repositories and keep only
 * endpoints whose context is visible to the caller. Each endpoint's connection count comes from an
 * in-memory map of node names, kept current by topology event listeners.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.accesscontrol.VisibleContexts;
import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.config.GrpcContextAuthenticationProvider;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.admin.AdminEndpoints;
import io.obrelia.axonserver.configuration.runtime.Endpoints;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.Action;
import io.obrelia.axonserver.grpc.internal.EndpointLogMessage;
import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.integration.WrappingTypes;
import io.obrelia.axonserver.integration.logconsumer.AdminEndpointLogConsumer;
import io.obrelia.axonserver.integration.logconsumer.AdminPatchEndpointLogConsumer;
import io.obrelia.axonserver.integration.rsocket.RsocketClients;
import io.obrelia.axonserver.localstorage.file.multitier.MultiTierReaderEventStoreLocator;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.util.MapCodec;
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
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.springframework.context.event.EventListener;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import tools.jackson.databind.ObjectMapper;

/**
 * One Spring-managed controller instance serves all requests and receives the topology events, so
 * the connection map it holds is shared by request threads and event listeners. CORS is enabled
 * for every mapping through the class-level annotation.
 */
@RestController
@CrossOrigin
@Tag(name = "Integration Endpoints", description = "Operations for managing integration endpoints")
public class IntegrationEndpointRestControllerV2 {
    /**
     * Every mutating or lookup call writes an audit line through this logger, with the caller's
     * user name and a sanitized endpoint name or id.
     */
    private static final Logger logger = AuditLog.getLogger();
    /**
     * Serializes the incoming IntegrationAPI.Endpoint to the JSON string carried as the data of
     * ADD and UPDATE log entries.
     */
    private final ObjectMapper objectMapper;
    /**
     * Resolves the Raft group service for the admin group. Every write in this controller appends
     * through it.
     */
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    /**
     * Maps an endpoint id to the names of the nodes reported as connected to it. The map lives
     * only in this instance's memory and is filled solely by the two event listeners. A
     * ConcurrentHashMap lets those listeners and the list requests run on different threads.
     */
    private final Map<UUID, Set<String>> endpointConnections = new ConcurrentHashMap<>();
    /**
     * Source for the public endpoint listing. The internal listing reads from the runtime
     * Endpoints repository instead.
     */
    private final AdminEndpoints adminEndpoints;
    /**
     * Gives the set of context names a principal may see. Both list operations filter on it.
     */
    private final VisibleContexts visibleContexts;
    /**
     * Runtime endpoint repository, used by getEndpoint for lookups by UUID and by
     * listInternalEndpoints for the full scan.
     */
    private final Endpoints endpoints;
    /**
     * Supplies the endpoint types. The same factory feeds both the public type listing and the
     * type-name check in validateEndpoint, so the two stay consistent.
     */
    private final EndpointFactory endpointFactory;

    /**
     * Constructor injection only; the controller keeps no other state besides the connection map.
     */
    public IntegrationEndpointRestControllerV2(ObjectMapper objectMapper,
                                               RaftGroupServiceFactory raftGroupServiceFactory,
                                               AdminEndpoints adminEndpoints,
                                               Endpoints endpoints,
                                               VisibleContexts visibleContexts,
                                               EndpointFactory endpointFactory) {
        this.objectMapper = objectMapper;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.adminEndpoints = adminEndpoints;
        this.endpoints = endpoints;
        this.visibleContexts = visibleContexts;
        this.endpointFactory = endpointFactory;
    }

    /**
     * Registers a new endpoint under a server-generated random UUID. The endpoint is validated,
     * audited and serialized to JSON, then appended as an ADD entry to the admin log. The
     * generated id and the request are passed to ValidationUtils.createdResponse once the append
     * future completes normally, and any failure of that future is mapped by
     * ValidationUtils.toErrorResponse.
     */
    @PostMapping("v2/endpoints")
    @Operation(summary = "Register a new endpoint",
               description = "Creates a new integration endpoint with the provided configuration")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "201", description = "Endpoint successfully created"),
            @ApiResponse(responseCode = "400", description = "Invalid request parameters"),
            @ApiResponse(responseCode = "500", description = "Internal server error")
    })
    public CompletableFuture<ResponseEntity<Object>> createEndpoint(
            @RequestBody @Schema(description = "Endpoint configuration details", implementation = IntegrationAPI.Endpoint.class)
            IntegrationAPI.Endpoint endpoint,
            @Parameter(hidden = true) final Principal principal,
            @Parameter(hidden = true) final HttpServletRequest request,
            @RequestParam("context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context
    ) {
        // Catches Exception rather than a narrower type, so validation errors and JSON
        // serialization failures both become a completed error response instead of escaping the
        // controller.
        try {
            // Validate input
            validateEndpoint(endpoint);

            // Falls back to DEFAULT_PRINCIPAL so the audit line still carries a user name when the
            // request has no authenticated principal.
            Principal auditPrincipal = ObjectUtils.getOrDefault(principal,
                                                                GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            // The guard skips computing the user name and sanitizing the endpoint name when info
            // logging is off.
            if (logger.isInfoEnabled()) {
                logger.info(RsocketClients.F(""),
                        AuditLog.username(auditPrincipal.getName()),
                        StringUtils.sanitize(endpoint.name()));
            }

            // Serialize the endpoint to JSON
            String serializedEndpoint = objectMapper.writeValueAsString(endpoint);

            // Create the log entry with a generated ID and ADD action
            EndpointLogMessage logMessage = EndpointLogMessage
                    .newBuilder()
                    .setId(UUID.randomUUID()
                              .toString())
                    .setData(serializedEndpoint)
                    .setContext(context)
                    .setAction(Action.ADD)
                    .build();

            // The entry's id is read back from the built message inside thenApply. That way the
            // response reports exactly the UUID that was written to the log, not a second freshly
            // generated one.
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                          .appendEntry(RaftAdminGroup.getAdmin(),
                                                       AdminEndpointLogConsumer.class.getSimpleName(),
                                                       logMessage.toByteArray())
                                          .thenApply(r -> ValidationUtils.createdResponse(request, logMessage.getId()))
                                          .exceptionally(ValidationUtils::toErrorResponse);
        } catch (Exception e) {
            // Only exceptions thrown before the append is started land here; failures of the
            // append itself are handled by exceptionally above.
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Replaces an endpoint's configuration. It does the same steps as createEndpoint, but the id
     * comes from the path, the action is UPDATE, and a successful append produces an accepted
     * response rather than a created one.
     */
    @PutMapping("v2/endpoints/{endpointId}")
    @Operation(summary = "Update an endpoint", description = "Updates an existing integration endpoint with the " +
            "provided configuration")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "202", description = "Update request accepted"),
            @ApiResponse(responseCode = "400", description = "Invalid request parameters"),
            @ApiResponse(responseCode = "404", description = "Endpoint not found"),
            @ApiResponse(responseCode = "500", description = "Internal server error")
    })
    public CompletableFuture<ResponseEntity<Object>> updateEndpoint(
            @RequestBody @Schema(description = "Updated endpoint configuration", implementation = IntegrationAPI.Endpoint.class)
            IntegrationAPI.Endpoint endpoint,
            @PathVariable("endpointId") @Schema(description = "Endpoint UUID", format = "uuid") String endpointId,
            @Parameter(hidden = true) final Principal principal,
            @Parameter(hidden = true) final HttpServletRequest request,
            @RequestParam("context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context
    ) {
        // The path id is checked as a UUID before the body is validated. With a malformed id and
        // an invalid body, the error reported is therefore about the id.
        try {
            // Validate input
            ValidationUtils.validateUuid(endpointId);
            // The same validateEndpoint rules as on create apply, so an update must resend every
            // required field, not just the changed ones.
            validateEndpoint(endpoint);

            // Same principal fallback as on create, used only for the audit line.
            Principal auditPrincipal = ObjectUtils.getOrDefault(principal,
                                                                GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (logger.isInfoEnabled()) {
                logger.info(MultiTierReaderEventStoreLocator.F(""),
                        AuditLog.username(auditPrincipal.getName()),
                        StringUtils.sanitize(endpoint.name()));
            }

            // Serialize the endpoint to JSON
            String serializedEndpoint = objectMapper.writeValueAsString(endpoint);

            // Create the log entry with the provided ID and UPDATE action
            EndpointLogMessage logMessage = EndpointLogMessage
                    .newBuilder()
                    .setId(endpointId)
                    .setData(serializedEndpoint)
                    .setContext(context)
                    .setAction(Action.UPDATE)
                    .build();

            // Routed to AdminEndpointLogConsumer, the same consumer as ADD and DELETE; the UPDATE
            // action and the full JSON data tell it to replace the stored configuration.
            return raftGroupServiceFactory.getRaftGroupService(
                    RaftAdminGroup.getAdmin()).appendEntry(RaftAdminGroup.getAdmin(), AdminEndpointLogConsumer.class.getSimpleName(),
                                            logMessage.toByteArray())
                                          .thenApply(r -> ValidationUtils.acceptedResponse(request))
                                          .exceptionally(ValidationUtils::toErrorResponse);
        } catch (Exception e) {
            // As in createEndpoint, this catches Exception, so serialization failures also become
            // an error response.
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Toggles an endpoint's active flag. Instead of a JSON body, the log entry's data is just the
     * boolean rendered as text: active=false gives the data "false". It is routed to
     * AdminPatchEndpointLogConsumer, which distinguishes it from a full UPDATE even though both
     * use Action.UPDATE.
     */
    @PatchMapping("v2/endpoints/{endpointId}")
    @Operation(summary = "Change endpoint active state",
               description = "Activates or deactivates an integration endpoint. When deactivated, the endpoint will " +
                       "not process messages.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "201", description = "State change request accepted"),
            @ApiResponse(responseCode = "400", description = "Invalid endpoint ID format"),
            @ApiResponse(responseCode = "404", description = "Endpoint not found"),
            @ApiResponse(responseCode = "500", description = "Internal server error")
    })
    public CompletableFuture<ResponseEntity<Object>> changeEndpointState(
            @PathVariable("endpointId") @Schema(description = "Endpoint UUID", format = "uuid") String endpointId,
            @Parameter(hidden = true) final Principal principal,
            @Parameter(hidden = true) final HttpServletRequest request,
            @RequestParam("active") @Schema(description = "Activation state: true to activate, false to deactivate")
            boolean active,
            @RequestParam("context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context
    ) {
        // No body is validated here; only the UUID format of the path id is checked before the
        // entry is built.
        try {
            // Validate input
            ValidationUtils.validateUuid(endpointId);

            // The principal is resolved only to name the caller in the audit line; authorization
            // is not decided in this method.
            Principal auditPrincipal = ObjectUtils.getOrDefault(principal,
                                                                GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (logger.isInfoEnabled()) {
                logger.info(RsocketClients.F(""),
                        AuditLog.username(auditPrincipal.getName()),
                        active ? MultiTierReaderEventStoreLocator.F("") : RsocketClients.F(""),
                        StringUtils.sanitize(endpointId));
            }

            // Create log entry with the provided ID and UPDATE action
            EndpointLogMessage logMessage = EndpointLogMessage
                    .newBuilder()
                    .setId(endpointId)
                    .setData(String.valueOf(active))
                    .setContext(context)
                    .setAction(Action.UPDATE)
                    .build();

            // Routing by consumer name is what separates this patch from a configuration update:
            // both entries carry Action.UPDATE and the same id, and only the consumer tag and the
            // data differ.
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                          .appendEntry(RaftAdminGroup.getAdmin(),
                                                       AdminPatchEndpointLogConsumer.class.getSimpleName(),
                                                       logMessage.toByteArray())
                                          .thenApply(r -> ValidationUtils.createdResponse(request, logMessage.getId()))
                                          .exceptionally(ValidationUtils::toErrorResponse);
        } catch (MessagingPlatformException e) {
            // Only MessagingPlatformException is converted to an error response here.
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Removes an endpoint by appending a DELETE entry that carries only the id and context, with
     * no data. A successful append yields ValidationUtils.noContentResponse.
     */
    @DeleteMapping("v2/endpoints/{endpointId}")
    @Operation(summary = "Delete an endpoint", description = "Removes an integration endpoint and all its associated " +
            "handlers")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "Endpoint successfully deleted"),
            @ApiResponse(responseCode = "400", description = "Invalid endpoint ID format"),
            @ApiResponse(responseCode = "404", description = "Endpoint not found"),
            @ApiResponse(responseCode = "500", description = "Internal server error")
    })
    public CompletableFuture<ResponseEntity<Object>> deleteEndpoint(
            @PathVariable("endpointId") @Schema(description = "Endpoint UUID", format = "uuid") String endpointId,
            @Parameter(hidden = true) final Principal principal,
            @RequestParam("context")
            @Schema(description = "Context name", example = "default", requiredMode = Schema.RequiredMode.REQUIRED) String context
    ) {
        // After the UUID check, nothing here verifies that the endpoint exists or belongs to the
        // context; that is left to whatever applies the log entry.
        try {
            // Validate input
            ValidationUtils.validateUuid(endpointId);

            // Same principal fallback as the other writes, used only for the audit line.
            Principal auditPrincipal = ObjectUtils.getOrDefault(principal,
                                                                GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (logger.isInfoEnabled()) {
                logger.info(MultiTierReaderEventStoreLocator.F(""),
                        AuditLog.username(auditPrincipal.getName()),
                        StringUtils.sanitize(endpointId));
            }

            // Create the log entry with the provided ID and DELETE action
            EndpointLogMessage logMessage = EndpointLogMessage
                    .newBuilder()
                    .setId(endpointId)
                    .setContext(context)
                    .setAction(Action.DELETE)
                    .build();

            // Uses the same consumer as ADD and UPDATE; the DELETE action tells it to remove the
            // endpoint.
            return raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                          .appendEntry(RaftAdminGroup.getAdmin(),
                                                       AdminEndpointLogConsumer.class.getSimpleName(),
                                                       logMessage.toByteArray())
                                          .thenApply(r -> ValidationUtils.noContentResponse())
                                          .exceptionally(ValidationUtils::toErrorResponse);
        } catch (MessagingPlatformException e) {
            // As in changeEndpointState, only MessagingPlatformException is caught and converted.
            return CompletableFuture.completedFuture(ValidationUtils.toErrorResponse(e));
        }
    }

    /**
     * Lists every admin-stored endpoint in a context the caller can see, flattening its command,
     * event and query handlers into overview records and adding a live connection count. It runs
     * in a read-only transaction so lazily loaded handler collections can be read while the stream
     * is mapped.
     */
    @GetMapping("v2/endpoints")
    @Transactional(readOnly = true)
    @Operation(summary = "List all endpoints",
               description = "Retrieves all integration endpoints with their handlers and connection status")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "List of endpoints retrieved successfully",
                         content = @Content(array = @ArraySchema(schema = @Schema(implementation = IntegrationAPI.EndpointOverview.class)))
            )
    })
    public List<IntegrationAPI.EndpointOverview> listEndpoints(@Parameter(hidden = true) final Principal principal) {
        // The visible-context set is computed once per request and then used as a membership
        // filter; an endpoint whose context is not in the set is dropped silently, not reported as
        // forbidden.
        Set<String> visibleContexts = this.visibleContexts.visibleContexts(false, new PrincipalAuthentication(
                ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL)));

        // For each kept endpoint, the connection count is the size of its node set in
        // endpointConnections. Two nodes reported connected give 2, and an endpoint never seen by
        // the listeners gives 0 through the empty-set default.
        return adminEndpoints.findAll().stream()
                             .filter(ctxEndpoint -> visibleContexts.contains(ctxEndpoint.getContext()))
                             .map(endpoint -> new IntegrationAPI.EndpointOverview(
                                     endpoint.getContext(),
                                     endpoint.getId().toString(),
                                     endpoint.getName(),
                                     endpoint.getType(),
                                     endpoint.getBaseUrl(),
                                     endpoint.getCommandUrl(),
                                     endpoint.getQueryUrl(),
                                     endpoint.getEventUrl(),
                                     endpoint.getHealthUrl(),
                                     endpoint.getWrappingType(),
                                     endpoint.getContentType(),
                                     endpoint.isActive(),
                                     endpoint.getMetaData(),
                                     endpoint.getCommandHandlers()
                                             .stream()
                                             .map(handler -> new IntegrationAPI.CommandHandlerOverview(
                                                     handler.getId().toString(),
                                                     handler.getName(),
                                                     handler.getLoadFactor(),
                                                     handler.getCommandUrl()))
                                             .toList(),
                                     endpoint.getEventHandlers()
                                             .stream()
                                             .map(handler -> new IntegrationAPI.EventHandlerOverview(
                                                     handler.getId().toString(),
                                                     handler.getName(),
                                                     handler.getBatchSize(),
                                                     handler.getFilter(),
                                                     handler.getSequencingPolicy(),
                                                     handler.getSequencingPolicyParameters(),
                                                     handler.getEventUrl()))
                                             .toList(),
                                     endpoint.getQueryHandlers()
                                             .stream()
                                             .map(handler -> new IntegrationAPI.QueryHandlerOverview(
                                                     handler.getId().toString(),
                                                     handler.getName(),
                                                     handler.getQueryUrl()))
                                             .toList(),
                                     // Include the number of active connections to each endpoint
                                     endpointConnections.getOrDefault(endpoint.getId(), Collections.emptySet()).size()
                             ))
                             .toList();
    }

    /**
     * Returns one endpoint's configuration as an IntegrationAPI.Endpoint, without its id, active
     * flag or handlers. The context request parameter must match the stored endpoint's context.
     */
    @GetMapping("v2/endpoints/{endpointId}")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = {
                    @Content(schema = @Schema(implementation = IntegrationAPI.Endpoint.class),
                             mediaType = MediaType.APPLICATION_JSON_VALUE)}),
            @ApiResponse(responseCode = "400", content = {
                    @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                             mediaType = MediaType.APPLICATION_JSON_VALUE)}),
            @ApiResponse(responseCode = "404", content = {
                    @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                             mediaType = MediaType.APPLICATION_JSON_VALUE)}),
            @ApiResponse(responseCode = "500", content = {
                    @Content(schema = @Schema(implementation = IntegrationAPI.ErrorResponse.class),
                             mediaType = MediaType.APPLICATION_JSON_VALUE)})
    })
    public ResponseEntity<Object> getEndpoint(@PathVariable("endpointId") String endpointId,
                                              @Parameter(hidden = true) final Principal principal,
                                              @RequestParam("context") String context) {
        // Errors are returned synchronously here, since unlike the writes this lookup runs on the
        // request thread.
        try {
            // Validate input
            ValidationUtils.validateUuid(endpointId);

            Principal auditPrincipal = ObjectUtils.getOrDefault(principal,
                                                                GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL);
            if (logger.isInfoEnabled()) {
                logger.info(MultiTierReaderEventStoreLocator.F(""),
                        AuditLog.username(auditPrincipal.getName()),
                        StringUtils.sanitize(endpointId));
            }

            // The UUID check above ensures UUID.fromString gets a well-formed string. A missing
            // endpoint becomes HANDLER_NOT_FOUND.
            var endpoint = endpoints.findById(UUID.fromString(endpointId))
                                    .orElseThrow(() -> new MessagingPlatformException(
                                            ErrorCode.HANDLER_NOT_FOUND,
                                            MultiTierReaderEventStoreLocator.F("")));

            // A context mismatch reuses HANDLER_NOT_FOUND, so an endpoint that exists in another
            // context cannot be told apart from one that does not exist.
            if (!endpoint.getContext().equals(context)) {
                throw new MessagingPlatformException(ErrorCode.HANDLER_NOT_FOUND, RsocketClients.F(""));
            }

            // Copies the stored fields into the same record shape that create and update accept,
            // in the same argument order.
            return ResponseEntity.ok(new IntegrationAPI.Endpoint(endpoint.getName(),
                                                  endpoint.getType(),
                                                  endpoint.getBaseUrl(),
                                                  endpoint.getCommandUrl(),
                                                  endpoint.getQueryUrl(),
                                                  endpoint.getEventUrl(),
                                                  endpoint.getHealthUrl(),
                                                  endpoint.getWrappingType(),
                                                  endpoint.getContentType(),
                                                  endpoint.getMetaData()));
        } catch (MessagingPlatformException e) {
            // Only MessagingPlatformException is converted here; both not-found cases above throw
            // that type.
            return ValidationUtils.toErrorResponse(e);
        }
    }

    /**
     * Records that a node reports a connection to an endpoint. computeIfAbsent creates the node
     * set on first use. Because it is a set, a repeated connect event from the same node is
     * counted once.
     */
    @EventListener
    public void onEndpointConnected(TopologyEvents.EndpointConnected connected) {
        // CopyOnWriteArraySet lets the list operations read sizes while events add or remove
        // nodes, with no external locking.
        endpointConnections.computeIfAbsent(connected.id(), key -> new CopyOnWriteArraySet<>()).add(connected.node());
    }

    /**
     * Removes a node from an endpoint's connection set. For an id never connected, the empty
     * default set makes this a no-op that adds no entry to the map.
     */
    @EventListener
    public void onEndpointDisconnected(TopologyEvents.EndpointDisconnected disconnected) {
        // The map entry is kept even after its set empties, so a fully disconnected endpoint
        // reports a count of 0 rather than being absent.
        endpointConnections.getOrDefault(disconnected.id(), Collections.emptySet()).remove(disconnected.node());
    }

    /**
     * Checks run in order, and the first failing one ends validation: required fields must be
     * non-blank, then type and wrapping type must be allowed names, then content type must parse
     * as a media type, then lengths and encoded metadata size are bounded. Because of this order,
     * a blank type is reported as blank, not as an unknown value.
     */
    private void validateEndpoint(IntegrationAPI.Endpoint endpoint) {
        // Validate required fields
        ValidationUtils.validateNotBlank(endpoint.name(), RsocketClients.F(""));
        // Only name, baseUrl, type, wrappingType and contentType are required non-blank. The
        // health, command, query and event URLs are only length-checked further down.
        ValidationUtils.validateNotBlank(endpoint.baseUrl(), MultiTierReaderEventStoreLocator.F(""));
        ValidationUtils.validateNotBlank(endpoint.type(), "");
        ValidationUtils.validateNotBlank(endpoint.wrappingType(), RsocketClients.F(""));
        ValidationUtils.validateNotBlank(endpoint.contentType(), MultiTierReaderEventStoreLocator.F(""));

        // Validate type is one of the allowed values
        ValidationUtils.validateAllowedValue(endpoint.type(), "", getEndpointTypeNames());

        // Validate wrapping type
        ValidationUtils.validateAllowedValue(endpoint.wrappingType(), RsocketClients.F(""), getWrappingTypes());

        // Validate content type
        ValidationUtils.validateMediaType(endpoint.contentType(), MultiTierReaderEventStoreLocator.F(""));

        // Validate field lengths
        ValidationUtils.validateMaxLength(endpoint.name(), 200, RsocketClients.F(""));
        // URL fields are limited to 2000 characters, while name and content type are limited to
        // 200.
        ValidationUtils.validateMaxLength(endpoint.baseUrl(), 2000, MultiTierReaderEventStoreLocator.F(""));
        ValidationUtils.validateMaxLength(endpoint.healthUrl(), 2000, RsocketClients.F(""));
        ValidationUtils.validateMaxLength(endpoint.commandUrl(), 2000, MultiTierReaderEventStoreLocator.F(""));
        ValidationUtils.validateMaxLength(endpoint.queryUrl(), 2000, RsocketClients.F(""));
        ValidationUtils.validateMaxLength(endpoint.eventUrl(), 2000, MultiTierReaderEventStoreLocator.F(""));
        ValidationUtils.validateMaxLength(endpoint.contentType(), 200, RsocketClients.F(""));

        // Validate metadata
        ValidationUtils.validateMaxLength(MapCodec.encode(endpoint.metaData()), 4000, "");
    }

    /**
     * Publishes the two wrapping type names. validateEndpoint calls this same method, so the
     * listed values are exactly the accepted ones.
     */
    @GetMapping("v2/wrappingTypes")
    @Operation(summary = "Get available wrapping types",
               description = "Retrieves all available wrapping types that can be used when creating an integration " +
                       "endpoint")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "List of wrapping types retrieved successfully",
                         content = @Content(array = @ArraySchema(schema = @Schema(type = "string")))
            )
    })
    public List<String> getWrappingTypes() {
        // Builds a new immutable two-element list on every call, in UNWRAPPED then WRAPPED order.
        return List.of(WrappingTypes.UNWRAPPED.typeName(), WrappingTypes.WRAPPED.typeName());
    }

    /**
     * Returns the endpoint type descriptors from the factory, whose names are the only values
     * validateEndpoint accepts for an endpoint's type.
     */
    @GetMapping("v2/endpointTypes")
    @Operation(summary = "Get available endpoint types",
               description = "Retrieves all available endpoint types that can be used when creating an integration " +
                       "endpoint")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "List of endpoint types retrieved successfully",
                         content = @Content(schema = @Schema(implementation = Set.class))
            )
    })
    public Set<IntegrationAPI.EndpointType> getEndpointTypes() {
        // The set comes straight from the factory, so its iteration order follows that set.
        return endpointFactory.types();
    }

    /**
     * Name-only view of the factory's types, used as the allowed set when validating an endpoint's
     * type.
     */
    private Set<String> getEndpointTypeNames() {
        return endpointFactory.typeNames();
    }

    /**
     * Same visibility filter and EndpointOverview shape as listEndpoints, but the data comes from
     * the runtime Endpoints repository rather than AdminEndpoints. The handler lists are built as
     * LinkedLists with forEach, so the returned handler lists are mutable, unlike the toList
     * results in listEndpoints.
     */
    @GetMapping("internal/raft/endpoints")
    @Transactional(readOnly = true)
    @Operation(summary = "List internal endpoints",
               description = "Internal API to list all endpoints for Raft synchronization (not for public use)")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                         description = "List of internal endpoints retrieved successfully",
                         content = @Content(array = @ArraySchema(schema = @Schema(implementation = IntegrationAPI.EndpointOverview.class)))
            )
    })
    public List<IntegrationAPI.EndpointOverview> listInternalEndpoints(@Parameter(hidden = true) final Principal principal) {
        // Visibility is computed exactly as in listEndpoints, so this internal listing also hides
        // endpoints in contexts the caller cannot see.
        Set<String> visibleContexts = this.visibleContexts.visibleContexts(false, new PrincipalAuthentication(
                ObjectUtils.getOrDefault(principal, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL)));

        // Every stored endpoint is read and then filtered in memory, so the cost grows with the
        // total number of endpoints, not with the visible ones.
        return endpoints.findAll().stream()
                        .filter(ctxEndpoint -> visibleContexts.contains(ctxEndpoint.getContext()))
                        .map(endpoint -> {
                            // Fresh lists are built per endpoint, so no handler list is shared
                            // between overview records.
                            var commandHandlers = new LinkedList<IntegrationAPI.CommandHandlerOverview>();
                            var eventHandlers = new LinkedList<IntegrationAPI.EventHandlerOverview>();
                            var queryHandlers = new LinkedList<IntegrationAPI.QueryHandlerOverview>();
                            endpoint.getCommandHandlers().forEach(handler -> commandHandlers.add(new IntegrationAPI.CommandHandlerOverview(
                                    handler.getId().toString(),
                                    handler.getName(),
                                    handler.getLoadFactor(),
                                    handler.getCommandUrl()
                            )));
                            endpoint.getEventHandlers().forEach(handler -> eventHandlers.add(new IntegrationAPI.EventHandlerOverview(
                                    handler.getId().toString(),
                                    handler.getName(),
                                    handler.getBatchSize(),
                                    handler.getFilter(),
                                    handler.getSequencingPolicy(),
                                    handler.getSequencingPolicyParameters(),
                                    handler.getEventUrl()
                            )));
                            endpoint.getQueryHandlers().forEach(handler -> queryHandlers.add(new IntegrationAPI.QueryHandlerOverview(
                                    handler.getId().toString(),
                                    handler.getName(),
                                    handler.getQueryUrl()
                            )));
                            // The connection count uses the same in-memory map as the public
                            // listing, so both listings agree for the same endpoint id.
                            return new IntegrationAPI.EndpointOverview(
                                    endpoint.getContext(),
                                    endpoint.getId().toString(),
                                    endpoint.getName(),
                                    endpoint.getType(),
                                    endpoint.getBaseUrl(),
                                    endpoint.getCommandUrl(),
                                    endpoint.getQueryUrl(),
                                    endpoint.getEventUrl(),
                                    endpoint.getHealthUrl(),
                                    endpoint.getWrappingType(),
                                    endpoint.getContentType(),
                                    endpoint.isActive(),
                                    endpoint.getMetaData(),
                                    commandHandlers,
                                    eventHandlers,
                                    queryHandlers,
                                    // Include the number of active connections to each endpoint
                                    endpointConnections.getOrDefault(endpoint.getId(), Collections.emptySet()).size()
                            );
                        })
                        .toList();
    }
}
