/*
 * Exposes HTTP endpoints under /v1 for listing, creating, initializing, updating and deleting
 * contexts, and for streaming context changes as server-sent events. Each handler wraps the
 * caller's Principal in a PrincipalAuthentication and delegates to ContextAdminService. Write
 * endpoints answer 202 Accepted on success, and through onErrorResume they turn any error into a
 * failed RestResponse whose status comes from ErrorCode.fromException. Creating a context may
 * first create a replication group through ReplicationGroupAdminService. It then polls
 * ReplicationLeaderProvider until that group reports a leader, and only then creates the context
 * under the shared 45-second timeout.
 */
package io.obrelia.axonserver.transport.rest;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.context.api.ContextAdminService;
import io.obrelia.axonserver.admin.context.api.RemoveContext;
import io.obrelia.axonserver.admin.context.api.ReplicationGroupContext;
import io.obrelia.axonserver.admin.context.requestprocessor.DefaultContextPropertiesUpdate;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupAdminService;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember;
import io.obrelia.axonserver.admin.replicationgroup.api.Role;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.plugin.LocalPluginEventHandler;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;
import io.obrelia.axonserver.rest.ContextJSON;
import io.obrelia.axonserver.rest.NodeAndRole;
import io.obrelia.axonserver.rest.RestResponse;
import io.obrelia.axonserver.util.StringUtils;
import io.swagger.v3.oas.annotations.Parameter;

import jakarta.annotation.Nonnull;
import jakarta.validation.Valid;

import java.security.Principal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.http.codec.ServerSentEvent;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * REST interface to manage contexts.
 *
 */
@Deprecated
@RestController
@CrossOrigin
@RequestMapping("/v1")
public class ContextRestController {


    private final ContextLeaderProvider contextLeaderProvider;
    /**
     * Queried by findLeader to learn whether a replication group has a leader yet; a null answer
     * means none so far.
     */
    private final ReplicationLeaderProvider replicationLeaderProvider;
    private final Logger logger = LoggerFactory.getLogger(ContextRestController.class);
    private final ReplicationGroupAdminService replicationGroupAdminService;
    private final ContextAdminService contextAdminService;
    /**
     * Looked up in addContext to decide whether the target replication group already exists or
     * must be created first.
     */
    private final AdminReplicationGroupController adminReplicationGroupController;

    /**
     * Static audit logger shared by all instances, written to by getContextProperties.
     */
    private static final Logger auditLog = AuditLog.getLogger();

    /**
     * Gathers the visible context names into one list, so the response is sent only after the
     * service's stream completes; includeAdmin is false when the query parameter is absent.
     */
    @GetMapping(path = "public/visiblecontexts")
    public Mono<List<String>> listVisibleContexts(@RequestParam(name = "includeAdmin", required = false, defaultValue = "false") boolean includeAdmin,
                                                  @Parameter(hidden = true) Principal principal) {
        return contextAdminService.getVisibleContexts(includeAdmin, new PrincipalAuthentication(principal))
                .collectList();
    }

    @GetMapping(path = "public/context")
    public Flux<ContextJSON> getContexts(@Parameter(hidden = true) Principal principal) {
        // Each context becomes a ContextJSON holding its group name, its members as NodeAndRole
        // values in their natural order, and its metadata. The whole stream is then sorted by
        // context name, which buffers every element until the source completes.
        return contextAdminService.getContexts(new PrincipalAuthentication(principal))
                                  .map(co -> {
                                      ContextJSON contextJSON = new ContextJSON(co.name());
                                      contextJSON.setReplicationGroup(co.replicationGroup().name());
                                      contextJSON.setRoles(co.replicationGroup()
                                                             .members()
                                                             .stream()
                                                             .map(NodeAndRole::new)
                                                             .sorted()
                                                             .collect(Collectors.toList()));
                                      contextJSON.setMetaData(co.metaData());
                                      return contextJSON;
                                  })
                                  .sort(Comparator.comparing(ContextJSON::getContext));
    }

    @PostMapping(path = "context")
    public Mono<ResponseEntity<RestResponse>> addContext(@RequestBody @Valid ContextJSON contextJson,
                                                         @Parameter(hidden = true) Principal principal) {
        // Deferring the body means the group lookup and any thrown MessagingPlatformException
        // happen at subscription time. A throw therefore becomes an error signal that
        // onErrorResume turns into a failed response instead of escaping the handler.
        return Mono.defer(() -> {
                       // The group name falls back to the context name. For example, context
                       // "orders" with an empty replication group targets a group named "orders".
                       String replicationGroup = StringUtils.isEmpty(contextJson.getReplicationGroup())
                               ? contextJson.getContext()
                               : contextJson.getReplicationGroup();
                       // An empty Mono means there is nothing to wait for, so when the group
                       // exists, result.then goes straight to context creation.
                       Mono<Void> result = Mono.empty();
                       AdminReplicationGroup adminReplicationGroup = adminReplicationGroupController
                               .findByName(replicationGroup)
                               .orElse(null);
                       if (adminReplicationGroup == null) {
                       // A missing group can only be created when roles are given; with null or
                       // empty roles the request fails with REPLICATION_GROUP_NOT_FOUND.
                       if (contextJson.getRoles() == null || contextJson.getRoles()
                                   .isEmpty()) {
                               throw new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_NOT_FOUND,
                                                                    LocalPluginEventHandler.F(""));
                           }
                           // The new group must report a leader before the context is created in
                           // it, so waitForLeader is chained after group creation.
                           result = createReplicationGroup(contextJson, replicationGroup,
                                                           new PrincipalAuthentication(principal))
                                   .then(waitForLeader(replicationGroup));
                       }
                       // The 45-second timeout covers only createContext, not group creation or
                       // the leader wait; when it expires, Reactor raises a TimeoutException that
                       // is mapped like any other error.
                       return result.then(createContext(contextJson, replicationGroup, principal).timeout(timeout));
                   })
                   .thenReturn(acceptedResponse(LocalPluginEventHandler.F("")))
                   .onErrorResume(error -> Mono.just(new RestResponse(false, error.getMessage()).asResponseEntity(ErrorCode.fromException(
                           error))));
    }

    @PostMapping(path = "context/init")
    public Mono<ResponseEntity<RestResponse>> initContext(@RequestParam(name = "context", required = false) String context,
                                                          @Parameter(hidden = true) Principal principal) {
        // An absent or empty context parameter is sent as a list holding one empty string, so the
        // list always has exactly one entry. Errors, including ones thrown inside the deferred
        // body, become a failed RestResponse.
        return Mono.defer(() -> {
                       List<String> contexts = new ArrayList<>();
                       if (StringUtils.isEmpty(context)) {
                           contexts.add("");
                       } else {
                           contexts.add(context);
                       }
                       return contextAdminService.initCluster(contexts, false, new PrincipalAuthentication(principal));
                   })
                   .thenReturn(acceptedResponse(ConfigurationChangesReplicator.F("")))
                   .onErrorResume(error -> Mono.just(new RestResponse(false, error.getMessage()).asResponseEntity(ErrorCode.fromException(
                           error))));
    }

    /**
     * Presents the request as a ReplicationGroup without copying it. members() streams
     * json.getRoles() again on every call, so each call builds fresh member objects. The caller
     * must ensure the roles are non-null, as addContext does. Role.valueOf throws
     * IllegalArgumentException when a role name has no matching Role constant.
     */
    private Mono<Void> createReplicationGroup(ContextJSON json,
                                              String replicationGroupName,
                                              Authentication authentication) {
        return replicationGroupAdminService.createReplicationGroup(new ReplicationGroup() {
            @Nonnull
            @Override
            public List<ReplicationGroupMember> members() {
                return json.getRoles().stream().map(nodeAndRole -> new ReplicationGroupMember() {
                    @Nonnull
                    @Override
                    public Role role() {
                        return Role.valueOf(nodeAndRole.getRole().name());
                    }

                    @Nonnull
                    @Override
                    public String nodeName() {
                        return nodeAndRole.getNode();
                    }

                    @Override
                    public String toString() {
                        // Renders as role, "@", node; for example, role R on node n1 prints
                        // "R@n1".
                        return role() + "@" + nodeName();
                    }
                }).collect(Collectors.toList());
            }

            @Nonnull
            @Override
            public String name() {
                return replicationGroupName;
            }
        }, authentication);
    }

    /**
     * Wraps the message in a successful RestResponse with HTTP status 202 Accepted.
     */
    private ResponseEntity<RestResponse> acceptedResponse(String message) {
        return ResponseEntity.accepted().body(new RestResponse(true, message));
    }

    private Mono<Void> createContext(ContextJSON json,
                                     String replicationGroupName,
                                     Principal principal) {
        // The anonymous ReplicationGroupContext reads name, metadata and the dcb flag from the
        // request each time it is asked, so the service sees whatever the ContextJSON holds at
        // that moment.
        return contextAdminService.createContext(new ReplicationGroupContext() {
            @Nonnull
            @Override
            public String replicationGroupName() {
                return replicationGroupName;
            }

            @Nonnull
            @Override
            public String contextName() {
                return json.getContext();
            }

            @Nonnull
            @Override
            public Map<String, String> metaDataMap() {
                return json.getMetaData();
            }

            @Override
            public boolean dcbContext() {
                return json.isDcbContext();
            }
        }, new PrincipalAuthentication(principal));
    }


    @GetMapping("public/context-properties")
    public ContextPropertyDefinition[] getContextProperties(@Parameter(hidden = true) Principal principal) {
        // Records the requesting user in the audit log. The returned list of every
        // ContextPropertyDefinition constant does not depend on the caller.
        auditLog.info(LocalPluginEventHandler.F(""), AuditLog.username(principal));
        return ContextPropertyDefinition.values();
    }


    @PatchMapping(path = "context/{name}")
    public Mono<ResponseEntity<RestResponse>> updateContext(@PathVariable(name = "name") String name,
                                                            @RequestBody @Valid Map<String, String> metaDataEntries,
                                                            @Parameter(hidden = true) Principal principal) {
        // Pairs the path name with the body map as a DefaultContextPropertiesUpdate; success gives
        // 202 and any failure gives a failed RestResponse.
        return contextAdminService.updateContext(new DefaultContextPropertiesUpdate(name, metaDataEntries),
                                          new PrincipalAuthentication(principal))
                .thenReturn(acceptedResponse(ConfigurationChangesReplicator.F("")))
                .onErrorResume(error -> Mono.just(new RestResponse(false, error.getMessage()).asResponseEntity(ErrorCode.fromException(
                        error))));
    }

    @DeleteMapping(path = "context/{name}")
    public Mono<ResponseEntity<RestResponse>> deleteContext(@PathVariable("name") String name,
                                                            @RequestParam(name = "preserveEventStore", required = false, defaultValue = "false") boolean preserveEventStore,
                                                            @Parameter(hidden = true) Principal principal) {
        // preserveEventStore is false when the query parameter is absent, and it is passed
        // unchanged to the service.
        return removeContext(name, preserveEventStore, principal)
                .thenReturn(acceptedResponse(LocalPluginEventHandler.F("")))
                .onErrorResume(error -> Mono.just(new RestResponse(false, error.getMessage()).asResponseEntity(ErrorCode.fromException(
                        error))));
    }

    private Mono<Void> removeContext(String context, boolean preserveEventStore, Principal principal) {
        // The anonymous RemoveContext captures the name and the flag, handing the service both
        // values together with the caller's authentication.
        return contextAdminService.deleteContext(new RemoveContext() {
            @Override
            public boolean preserveEventStore() {
                return preserveEventStore;
            }

            @Nonnull
            @Override
            public String name() {
                return context;
            }
        }, new PrincipalAuthentication(principal));
    }


    /**
     * Bounds only the createContext step of addContext.
     */
    private final Duration timeout = Duration.ofSeconds(45);

    // maximum number of attempts to find a leader while it is still empty
    private static final int RETRY = 100;

    public Mono<Void> waitForLeader(String replicationGroup) {

        // findLeader completes empty while getLeader returns null. repeatWhenEmpty then
        // resubscribes up to RETRY (100) times, 100 ms apart, so the wait lasts about 10 seconds
        // plus call time. After that Reactor signals IllegalStateException, which becomes
        // NO_LEADER_AVAILABLE. The leader name itself is discarded by then().
        return findLeader(replicationGroup)
                .repeatWhenEmpty(RETRY, repeat -> repeat.delayElements(Duration.ofMillis(100)))
                .onErrorMap(IllegalStateException.class,
                            error -> new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE,
                                                                    ConfigurationChangesReplicator.F("")))
                .then();
    }

    public Mono<String> findLeader(String context) {
        // fromCallable completes empty when getLeader returns null, and boundedElastic keeps this
        // possibly blocking lookup off the request thread. waitForLeader passes a replication
        // group name as the context argument.
        return Mono.fromCallable(() -> replicationLeaderProvider.getLeader(context))
                   .subscribeOn(Schedulers.boundedElastic());
    }


    public ContextRestController(ContextAdminService contextAdminService,
                                 ReplicationGroupAdminService replicationGroupAdminService,
                                 ContextLeaderProvider contextLeaderProvider,
                                 ReplicationLeaderProvider replicationLeaderProvider,
                                 AdminReplicationGroupController adminReplicationGroupController) {
        // Constructor injection; every collaborator is final and set once here.
        this.contextAdminService = contextAdminService;
        this.replicationGroupAdminService = replicationGroupAdminService;
        this.contextLeaderProvider = contextLeaderProvider;
        this.replicationLeaderProvider = replicationLeaderProvider;
        this.adminReplicationGroupController = adminReplicationGroupController;
    }

    @GetMapping(path = "public/context/updates", produces = "text/event-stream")
    public Flux<ServerSentEvent<String>> streamContextUpdates(@Parameter(hidden = true) Principal principal) {
        // Each update becomes an event whose data is the context name and whose event type is its
        // state name. An error in the update stream is logged and then swallowed, so that branch
        // ends quietly while the heartbeat keeps running.
        Flux<ServerSentEvent<String>> contextEvents = contextAdminService
                .subscribeContextUpdates(new PrincipalAuthentication(principal))
                .doOnSubscribe(subscription -> logger.info(ConfigurationChangesReplicator.F("")))
                .doOnError(error -> logger.warn(LocalPluginEventHandler.F(""), error.getMessage()))
                .onErrorResume(e -> Mono.empty())
                .map(event -> ServerSentEvent.<String>builder()
                                             .data(event.name())
                                             .event(event.state()
                                                         .name())
                                             .build());

        // Heartbeat events carry only an event type and no data. The first one comes two seconds
        // after subscription, so clients receive traffic even when no context changes occur.
        Flux<ServerSentEvent<String>> heartbeat =
                Flux.interval(Duration.ofSeconds(2))
                    .map(sequence -> ServerSentEvent.<String>builder()
                                                    .event(ConfigurationChangesReplicator.F(""))
                                                    .build());

        // merge emits from both sources in arrival order. Because interval never completes, the
        // stream ends only when the client cancels.
        return Flux.merge(contextEvents, heartbeat);
    }
}
