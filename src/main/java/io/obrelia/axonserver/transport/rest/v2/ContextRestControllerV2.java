/*
 * Exposes a v2 REST API for listing, creating and updating event store contexts and for describing
 * storage locations, with Reactor Flux and Mono results. Creating a context first looks up its
 * replication group by name. If the group is missing and node roles were supplied, the group is
 * created and the controller polls for a leader before it creates the context. Storage tier
 * settings from the request body are flattened into string properties by addContextProperties,
 * addStorageProperties and addRetentionProperties, and create and update both use that mapping.
 * Errors on either path become RestResponse entities whose HTTP status comes from the ErrorCode
 * derived from the exception.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.context.api.ContextOverview;
import io.obrelia.axonserver.admin.context.api.ReplicationGroupContext;
import io.obrelia.axonserver.admin.context.requestprocessor.ContextTierConfiguration;
import io.obrelia.axonserver.admin.context.requestprocessor.DefaultContextPropertiesUpdate;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupAdminService;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.admin.replicationgroup.api.Role;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalQueryMessageHandler;
import io.obrelia.axonserver.eventstore.ContextEventsProvider;
import io.obrelia.axonserver.eventstore.ContextSizeProvider;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.StorageLocationService;
import io.obrelia.axonserver.localstorage.StorageTypes;
import io.obrelia.axonserver.localstorage.query.MaxTokenExtractor;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;
import io.obrelia.axonserver.rest.RestResponse;
import io.obrelia.axonserver.ui.ContextRequestRouter;
import io.obrelia.axonserver.ui.ReplicationGroupRequestRouter;
import io.obrelia.axonserver.websocket.WebsocketProcessorEventsSource;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import jakarta.annotation.Nonnull;

import java.io.Serializable;
import java.security.Principal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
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

@RestController
@RequestMapping("v2/contexts")
@CrossOrigin
public class ContextRestControllerV2 {

    /**
     * Audit logger; endpoints write the caller's user name here before acting.
     */
    private static final Logger logger = AuditLog.getLogger();
    /**
     * Collaborators are set once through the constructor and are final, so the controller keeps no
     * state between requests.
     */
    private final ContextSizeProvider sizeProvider;
    private final ReplicationGroupAdminService replicationGroupAdminService;
    private final StorageTypes storageTypes;
    private final ContextEventsProvider eventsProvider;
    /**
     * Used only to look up a replication group by name; creation goes through
     * replicationGroupAdminService.
     */
    private final ReplicationGroupRequestRouter replicationGroupRouter;
    private final StorageLocationService storageLocationService;
    private final ReplicationLeaderProvider replicationLeaderProvider;
    private final ContextRequestRouter contextRouter;

    public ContextRestControllerV2(
            ContextRequestRouter contextRouter,
            ContextSizeProvider sizeProvider,
            ContextEventsProvider eventsProvider,
            ReplicationLeaderProvider replicationLeaderProvider,
            ReplicationGroupRequestRouter replicationGroupRouter,
            ReplicationGroupAdminService replicationGroupAdminService,
            StorageLocationService storageLocationService,
            StorageTypes storageTypes) {
        this.contextRouter = contextRouter;
        this.sizeProvider = sizeProvider;
        this.eventsProvider = eventsProvider;
        this.replicationLeaderProvider = replicationLeaderProvider;
        this.replicationGroupRouter = replicationGroupRouter;
        this.replicationGroupAdminService = replicationGroupAdminService;
        this.storageLocationService = storageLocationService;
        this.storageTypes = storageTypes;
    }

    /**
     * Gets the contexts the router returns for this principal, keeps only those in the visible set
     * computed with a false flag, and pairs each with its size from sizeProvider. The visible set
     * is read eagerly, before the Flux is subscribed, while the size lookup runs for each emitted
     * context.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(responses = @ApiResponse(responseCode = "200", content = @Content(array = @ArraySchema(schema = @Schema(implementation = ContextType.class)))))
    public Flux<ContextType> getContexts(@Parameter(hidden = true) Principal principal) {
        Set<String> visibleContexts = contextRouter.visibleContexts(false, new PrincipalAuthentication(principal));
        return contextRouter.getContexts(new PrincipalAuthentication(principal))
                            .filter(context -> visibleContexts.contains(context.name()))
                            .map(context -> new ContextType(context, sizeProvider.apply(context.name())));
    }

    /**
     * Passes the same visible-context set that getContexts uses to eventsProvider and returns the
     * resulting map as JSON unchanged.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "lastTokens")
    public Map<String, Long> getLastTokens(@Parameter(hidden = true) Principal principal) {
        return eventsProvider.apply(contextRouter.visibleContexts(false, new PrincipalAuthentication(principal)));
    }

    /**
     * Logs the caller and returns every ContextPropertyDefinition constant as a JSON array, in
     * declaration order.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "properties")
    public ContextPropertyDefinition[] getProperties(@Parameter(hidden = true) Principal principal) {
        logger.info(EndpointFactory.unscramble(""), AuditLog.username(principal));
        return ContextPropertyDefinition.values();
    }


    /**
     * Returns the leader node for the given name.
     *
     * @param context the name to find the leader for
     * @return a Mono emitting the name of the leader node
     */
    public Mono<String> findLeader(String context) {
        // fromCallable emits nothing when getLeader returns null, and waitForLeader repeats on
        // that empty signal. subscribeOn moves the lookup onto the bounded elastic scheduler
        // instead of the subscribing thread.
        return Mono.fromCallable(() -> replicationLeaderProvider.getLeader(context))
                   .subscribeOn(Schedulers.boundedElastic());
    }

    /**
     * Creates a context, creating its replication group first when needed. Once the whole chain
     * completes it answers 202 Accepted with a success RestResponse. Any error along the way
     * becomes an error RestResponse rather than a failed Mono.
     */
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    public Mono<ResponseEntity<RestResponse>>
    createContextGroup(@RequestBody ContextGroupFormData contextGroupFormData,
                       @Parameter(hidden = true) Principal principal) {
        logger.info(MaxTokenExtractor.unscramble(""),
                    AuditLog.username(principal),
                    contextGroupFormData.contextName);
        // defer runs the lookup only on subscription. It also turns anything thrown inside the
        // lambda into an error signal that onErrorResume converts, including rethrown lookup
        // errors and the IllegalArgumentException from property mapping.
        return Mono.defer(() -> {
            Mono<Void> replicationGroupCreateMono = Mono.empty();
            io.obrelia.axonserver.api.Authentication authentication = new PrincipalAuthentication(principal);
            String replicationGroupName = contextGroupFormData.replicationGroup.replicationGroupName;
            ReplicationGroupOverview replicationGroup;
            // Only REPLICATION_GROUP_NOT_FOUND counts as absence; any other lookup failure is
            // rethrown and ends as an error response.
            try {
                replicationGroup = replicationGroupRouter.findByName(replicationGroupName, authentication);
            } catch (MessagingPlatformException mpe) {
                if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(ErrorCode.fromException(mpe))) {
                    replicationGroup = null;
                } else {
                    throw mpe;
                }
            }

            // A missing group can only be created when the request names at least one node role;
            // with null or empty roles the request fails as not found.
            if (replicationGroup == null) {
                if (contextGroupFormData.replicationGroup.selectedRoles == null
                        || contextGroupFormData.replicationGroup.selectedRoles.isEmpty()) {
                    throw new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_NOT_FOUND,
                                                         MaxTokenExtractor.unscramble(""));
                }
                // A new group needs a leader before a context can be placed on it, so creation is
                // chained to waitForLeader. An existing group skips both and keeps the empty Mono.
                replicationGroupCreateMono = createReplicationGroup(contextGroupFormData, authentication)
                        .then(waitForLeader(replicationGroupName));
            }
            // createContext is called while the chain is assembled, so storage properties are
            // mapped into the form's map before the group is created. The 45-second timeout covers
            // only the context creation Mono, not group creation or the leader wait.
            return replicationGroupCreateMono.then(createContext(contextGroupFormData, principal)
                                                           .timeout(Duration.ofSeconds(45)));
        }).thenReturn(acceptedResponse(EndpointFactory.unscramble("")))
          .onErrorResume(this::toErrorResponse);
    }

    /**
     * Wraps a success RestResponse carrying the given message in HTTP 202 Accepted.
     */
    private ResponseEntity<RestResponse> acceptedResponse(String message) {
        return ResponseEntity.accepted().body(new RestResponse(true, message));
    }

    /**
     * Maps the body's storage tiers into its contextProperties and sends them as a
     * DefaultContextPropertiesUpdate for the context named in the path. The body's contextName and
     * replicationGroup are not read here.
     */
    @PatchMapping(path = "{name}")
    public Mono<ResponseEntity<RestResponse>> updateContext(@PathVariable(name = "name") String context,
                                                            @RequestBody ContextGroupFormData contextGroupFormData,
                                                            @Parameter(hidden = true) Principal principal) {
        // Catches exceptions thrown synchronously while mapping storage properties or building the
        // update, such as the IllegalArgumentException from addRetentionProperties. These get the
        // same error response shape as failed Mono signals.
        try {
            addContextProperties(contextGroupFormData.contextProperties, contextGroupFormData);
            return contextRouter.updateContext(new DefaultContextPropertiesUpdate(context,
                                                                                  contextGroupFormData.contextProperties),
                                               new PrincipalAuthentication(principal))
                                .thenReturn(acceptedResponse(MaxTokenExtractor.unscramble("")))
                                .onErrorResume(this::toErrorResponse);
        } catch (Exception exception) {
            return toErrorResponse(exception);
        }
    }

    /**
     * Waits for a leader to become available for the given name, retrying every 100ms.
     *
     * @param context the name to wait for a leader for
     * @return a Mono that completes once a leader is available
     */
    public Mono<Void> waitForLeader(String context) {
        // repeatWhenEmpty resubscribes to findLeader up to 100 times, each after a 100 ms delay,
        // so the wait lasts about ten seconds plus lookup time. When the repeats run out, Reactor
        // signals IllegalStateException, and any IllegalStateException is mapped to
        // NO_LEADER_AVAILABLE.
        return findLeader(context)
                .repeatWhenEmpty(100, repeat -> repeat.delayElements(Duration.ofMillis(100)))
                .onErrorMap(IllegalStateException.class, e -> new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE,
                                                                                   EndpointFactory.unscramble("")))
                .then();
    }

    /**
     * Builds a failed RestResponse from the exception message; the HTTP status comes from the
     * ErrorCode that ErrorCode.fromException derives from the throwable.
     */
    private Mono<ResponseEntity<RestResponse>> toErrorResponse(Throwable error) {
        return Mono.just(new RestResponse(false, error.getMessage())
                           .asResponseEntity(ErrorCode.fromException(error)));
    }

    /**
     * Returns a list of information about the available storage locations.
     *
     * @param contextName the context name
     * @param principal   the identity of the current user
     * @return a list of storage information
     */
    @GetMapping(path = "/storages")
    public List<StorageLocationInfoJSON> listStorages(
            @RequestParam(value = "context", defaultValue = "default") String contextName,
            @Parameter(hidden = true) Principal principal) {
        // The context parameter only feeds this audit entry; the listing below does not depend on
        // it.
        logger.info(MaxTokenExtractor.unscramble(""), AuditLog.username(principal), contextName);
        // visitedStorages keeps each name from being listed twice across the three passes below.
        List<StorageLocationInfoJSON> result = new ArrayList<>();
        Set<String> visitedStorages = new HashSet<>();
        // First pass: configured storage locations whose type storageTypes knows report
        // capabilities from that type. Locations with an unknown type are skipped here but can
        // still appear below if named in the event or snapshot sets.
        storageLocationService.findAll().forEach(storageLocation -> {
            io.obrelia.axonserver.admin.storagelocation.api.StorageType storageType = storageTypes.get(storageLocation.getType());
            if (storageType != null) {
                result.add(new StorageLocationInfoJSON(storageLocation.getName(),
                                                   storageType.name(),
                                                   true,
                                                   true,
                                                   storageType.supportsDcb(),
                                                   storageType.supportsNonDcb(),
                                                   storageType.supportsFirstTier(),
                                                   storageType.supportsAdditionalTiers()));
                visitedStorages.add(storageLocation.getName());
            }
        });
        // Names in these sets that a known location type has already reported are not repeated.
        Set<String> eventStorages = storageLocationService.findAll(EventType.EVENT);
        Set<String> snapshotStorages = storageLocationService.findAll(EventType.SNAPSHOT);

        // Second pass: event storage names not yet listed are reported as type file with event
        // support. Snapshot support is set only if the name is also a snapshot storage, and all
        // other capabilities are true.
        eventStorages.forEach(s -> {
            if (!visitedStorages.contains(s)) {
                boolean snapshotEnabled = snapshotStorages.contains(s);
                result.add(new StorageLocationInfoJSON(s,
                                                  "file",
                                                  true,
                                                  snapshotEnabled,
                                                  true,
                                                  true,
                                                  true,
                                                  true));
                visitedStorages.add(s);
            }
        });
        // Third pass: remaining snapshot-only names are reported as file with event storage false.
        // Example: a known location A, event set {A,B} and snapshot set {B,C} give A from its
        // type, B with both flags and C with snapshot only.
        snapshotStorages.forEach(s -> {
            if (!visitedStorages.contains(s)) {
            result.add(new StorageLocationInfoJSON(s,
                                                  "file",
                                                  false,
                                                  true,
                                                  true,
                                                  true,
                                                  true,
                                                  true));
            }
        });

        return result;
    }

    /**
     * Maps the storage settings into the form's own contextProperties map, changing it in place.
     * It then submits an anonymous ReplicationGroupContext whose methods read the form fields when
     * called, and metaDataMap returns that same map instance.
     */
    private Mono<Void> createContext(ContextGroupFormData contextGroupFormData, Principal principal) {
        Map<String, String> props = contextGroupFormData.contextProperties;
        addContextProperties(props, contextGroupFormData);
        return contextRouter.createContext(new ReplicationGroupContext() {
                                               @Override
                                               public boolean dcbContext() {
                                                   return contextGroupFormData.dcbContext;
                                               }

                                               @Nonnull
                                               @Override
                                               public String contextName() {
                                                   return contextGroupFormData.contextName;
                                               }

                                               @Nonnull
                                               @Override
                                               public Map<String, String> metaDataMap() {
                                                   return props;
                                               }

                                               @Nonnull
                                               @Override
                                               public String replicationGroupName() {
                                                   return contextGroupFormData.replicationGroup.replicationGroupName;
                                               }
                                           },
                                           new PrincipalAuthentication(principal));
    }

    /**
     * Submits an anonymous ReplicationGroup to the admin service; its name and members are read
     * from the form each time the service calls them.
     */
    private Mono<Void> createReplicationGroup(ContextGroupFormData contextGroupFormData,
                                              Authentication authenticationProvider) {
        return replicationGroupAdminService.createReplicationGroup(
                new ReplicationGroup() {
                    @Nonnull
                    @Override
                    public String name() {
                        return contextGroupFormData.replicationGroup.replicationGroupName;
                    }

                    @Nonnull
                    @Override
                    public List<ReplicationGroupMember> members() {
                        // Rebuilds the member list from selectedRoles on each call, mapping node
                        // name to role name. The role name is upper-cased for Role.valueOf, so an
                        // unknown name fails with IllegalArgumentException. For {"node1":
                        // "primary"} the member prints as PRIMARY@node1.
                        return contextGroupFormData.replicationGroup.selectedRoles.entrySet().stream().map(entry -> new ReplicationGroupMember() {
                            @Nonnull
                            @Override
                            public String nodeName() {
                                return entry.getKey();
                            }

                            @Nonnull
                            @Override
                            public Role role() {
                                return Role.valueOf(entry.getValue().toUpperCase());
                            }

                            @Override
                            public String toString() {
                                return role() + "@" + nodeName();
                            }
                        }).collect(Collectors.toList());
                    }
                }, authenticationProvider);
    }

    /**
     * Writes event-storage keys and then snapshot-storage keys into props, each under its own
     * prefix. Both maps in data are iterated directly, so neither may be null.
     */
    private void addContextProperties(Map<String, String> props, ContextGroupFormData data) {
        addStorageProperties(props, data.eventStorages, EndpointFactory.unscramble(""));
        addStorageProperties(props, data.snapshotStorages, MaxTokenExtractor.unscramble(""));
    }

    /**
     * For every storage key and each tier in its array, writes the tier key, an optional storage
     * key and optional retention keys into props. put overwrites any key already present with the
     * same name.
     */
    private void addStorageProperties(Map<String, String> props, Map<String, StorageType[]> storageTypes, String prefix) {
        storageTypes.forEach((storage, types) -> {
            String tierType = storage.toLowerCase();
            for (int index = 0; index < types.length; index++) {
                StorageType type = types[index];
                // Tier 0 has no number in the key and later tiers carry their index. With prefix p
                // and storage Primary, index 0 gives p.tierprimary and index 2 gives
                // p.tier2primary.
                String tierProp = prefix + ".tier" + (index > 0 ? index : "") + "" + tierType;
                // A null or empty tier name is stored as default; otherwise the tier name is
                // lower-cased.
                if (type.getTier() == null || type.getTier().isEmpty()) {
                    props.put(tierProp, "default");
                } else {
                    props.put(tierProp, type.getTier().toLowerCase());
                }
                String storageProp = prefix + ".storage" + (index > 0 ? index : "") + "" + tierType;
                // The storage key is written only for a non-empty storage value, so a key already
                // in props under that name keeps its value.
                if (type.getStorage() != null && !type.getStorage().isEmpty()) {
                    props.put(storageProp, type.getStorage());
                }

                addRetentionProperties(props, prefix, type, tierType, index);

            }
        });
    }

    /**
     * Writes at most one retention key for a tier, either a retention-time or a retention-size
     * key, chosen by the tier's retention time string.
     */
    private static void addRetentionProperties(Map<String, String> props,
                                               String prefix,
                                               StorageType type,
                                               String tierType,
                                               int index) {
        // Nothing is written when neither retention value is set.
        if (type.getRetentionTime() == null && type.getRetentionSize() == null) {
            return;
        }

        String retention = "";
        long retentionSize = 0L;
        // Only the retention time chooses a branch. A retention size without a time leaves both
        // locals at their starting values and writes no key.
        if (type.getRetentionTime() != null) {
            String retentionTime = type.getRetentionTime();
            // For the first group of recognized time strings, the size is copied as text into the
            // retention-time value.
            if (retentionTime.equals(EndpointFactory.unscramble(""))
                    || retentionTime.equals(MaxTokenExtractor.unscramble(""))
                    || retentionTime.equals(EndpointFactory.unscramble(""))
                    || retentionTime.equals(MaxTokenExtractor.unscramble(""))) {
                retention = "" + type.getRetentionSize() + "";
            } else if (retentionTime.equals(EndpointFactory.unscramble(""))) {
                // This branch multiplies the size by 1024 × 1024, so 5 becomes 5242880; the next
                // branch multiplies by 1024 three times, so 2 becomes 2147483648.
                retentionSize = type.getRetentionSize() * 1024L * 1024L;
            } else if (retentionTime.equals(MaxTokenExtractor.unscramble(""))) {
                retentionSize = type.getRetentionSize() * 1024L * 1024L * 1024L;
            } else if (index > 0) {
                throw new IllegalArgumentException("You must define valid retention time or size for " + prefix
                                                           + " tier at level " + index + "");
            }
        }
        // Retention text takes precedence over a size, and a computed size of zero or less writes
        // nothing. Keys use the same numbering as tiers: index 1 gives the prefix, then
        // .retention-size1, then the lower-cased storage name.
        if (!retention.isEmpty()) {
            props.put(prefix + ".retention-time" + (index > 0 ? index : "") + ""
                              + tierType, retention);
        } else if (retentionSize > 0) {
            props.put(prefix + ".retention-size" + (index > 0 ? index : "") + ""
                              + tierType, String.valueOf(retentionSize));
        }
    }


    /**
     * Immutable description of one storage location returned by listStorages. As an inner class,
     * each instance belongs to a controller instance; the is and get accessors expose its eight
     * fields.
     */
    @KeepNames
    public class StorageLocationInfoJSON {

      private final String name;
      private final String type;
      private final boolean supportsEventStorage;
      private final boolean supportsSnapshotStorage;
      private final boolean supportsDcbContext;
      private final boolean supportsNonDcbContext;
      private final boolean supportsFirstTier;
      private final boolean supportsAdditionalTiers;

      public StorageLocationInfoJSON(String name, String type, boolean supportsEventStorage,
                                      boolean supportsSnapshotStorage, boolean supportsDcbContext,
                                      boolean supportsNonDcbContext, boolean supportsFirstTier,
                                      boolean supportsAdditionalTiers) {
          this.name = name;
          this.type = type;
          this.supportsEventStorage = supportsEventStorage;
          this.supportsSnapshotStorage = supportsSnapshotStorage;
          this.supportsDcbContext = supportsDcbContext;
          this.supportsNonDcbContext = supportsNonDcbContext;
          this.supportsFirstTier = supportsFirstTier;
          this.supportsAdditionalTiers = supportsAdditionalTiers;
      }

      public boolean isSupportsAdditionalTiers() {
          return supportsAdditionalTiers;
      }

      public boolean isSupportsDcbContext() {
          return supportsDcbContext;
      }

      public String getName() {
          return name;
      }

      public boolean isSupportsSnapshotStorage() {
          return supportsSnapshotStorage;
      }

      public boolean isSupportsEventStorage() {
          return supportsEventStorage;
      }

      public boolean isSupportsNonDcbContext() {
          return supportsNonDcbContext;
      }

      public boolean isSupportsFirstTier() {
          return supportsFirstTier;
      }

      public String getType() {
          return type;
      }
  }

    /**
     * Request body for both create and update. The storage mappers write into contextProperties,
     * so those calls change it. replicationGroup is package-visible and read directly by the
     * controller.
     */
    public static class ContextGroupFormData implements Serializable {

        private String contextName;
        private Map<String, StorageType[]> eventStorages;
        private Map<String, StorageType[]> snapshotStorages;
        private Map<String, String> contextProperties;
        ReplicationGroupFormData replicationGroup;
        private boolean dcbContext;

        public void setReplicationGroup(ReplicationGroupFormData replicationGroup) {
            this.replicationGroup = replicationGroup;
        }
        public void setEventStorages(Map<String, StorageType[]> eventStorages) {
            this.eventStorages = eventStorages;
        }

        public void setContextName(String contextName) {
            this.contextName = contextName;
        }

        public boolean isDcbContext() {
            return dcbContext;
        }

        public void setDcbContext(boolean contextEventStore) {
            this.dcbContext = contextEventStore;
        }

        public Map<String, StorageType[]> getEventStorages() {
            return eventStorages;
        }

        public String getContextName() {
            return contextName;
        }

        public Map<String, String> getContextProperties() {
            return contextProperties;
        }

        public void setContextProperties(Map<String, String> contextProperties) {
            this.contextProperties = contextProperties;
        }

        public void setSnapshotStorages(Map<String, StorageType[]> snapshotStorages) {
            this.snapshotStorages = snapshotStorages;
        }

        public Map<String, StorageType[]> getSnapshotStorages() {
            return snapshotStorages;
        }

        public ReplicationGroupFormData getReplicationGroup() {
            return replicationGroup;
        }
    }

    /**
     * selectedRoles maps node name to role name; null or empty means the group must already exist
     * when a context is created.
     */
    public static class ReplicationGroupFormData implements Serializable {

        Map<String, String> selectedRoles;
        String replicationGroupName;

        public void setReplicationGroupName(String replicationGroupName) {
            this.replicationGroupName = replicationGroupName;
        }

        public String getReplicationGroupName() {
            return replicationGroupName;
        }

        public void setSelectedRoles(Map<String, String> selectedRoles) {
            this.selectedRoles = selectedRoles;
        }

        public Map<String, String> getSelectedRoles() {
            return selectedRoles;
        }
    }

    /**
     * One tier of a storage, used as request input and in ContextType responses. The retention
     * time string chooses how retentionSize is written as a property.
     */
    public static class StorageType implements Serializable {

        private String storage;
        private String retentionTime;
        private Long retentionSize;

        private String tier;

        public void setRetentionSize(Long retentionSize) {
            this.retentionSize = retentionSize;
        }

        public String getRetentionTime() {
            return retentionTime;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }

        public Long getRetentionSize() {
            return retentionSize;
        }

        public void setTier(String tier) {
            this.tier = tier;
        }

        public void setRetentionTime(String retentionTime) {
            this.retentionTime = retentionTime;
        }

        public String getTier() {
            return tier;
        }

        public String getStorage() {
            return storage;
        }

        /**
         * Converts a configured tier. Retention size is parsed with Long.parseLong, so a
         * non-numeric value throws NumberFormatException, while a null size stays null. The tier
         * name comes from the tier type's name.
         */
        public static StorageType create(ContextTierConfiguration.Tier tier) {
            StorageType storageType = new StorageType();
            storageType.storage = tier.getStorage();
            storageType.retentionTime = tier.getRetentionTime();
            storageType.retentionSize = tier.getRetentionSize() != null
                    ? Long.parseLong(tier.getRetentionSize())
                    : null;
            storageType.tier = tier.getType().getName();
            return storageType;
        }
    }

    /**
     * One context in the getContexts response, carrying its size, tier lists, remaining metadata,
     * DCB flag and replication group name.
     */
    public static class ContextType implements Serializable {

        private final Long totalSize;
        private final Map<String, List<StorageType>> eventStorages;
        private final Map<String, List<StorageType>> snapshotStorages;
        private final String contextName;
        private final Collection<MetadataType> metadata;
        private final boolean dcbContext;
        private final String replicationGroupName;


        public Map<String, List<StorageType>> getEventStorages() {
            return eventStorages;
        }

        public boolean isDcbContext() {
            return dcbContext;
        }

        /**
         * Rebuilds tier lists from the context metadata through ContextTierConfiguration. Tiers
         * from getTiersByContext go to eventStorages and tiers from getDcbTiersByContext go to
         * snapshotStorages, grouped by storage key; computeIfAbsent makes repeated keys append.
         * Whatever the configuration reports as other properties becomes the metadata list.
         */
        public ContextType(ContextOverview context,
                           Long totalSize) {
            this.eventStorages = new HashMap<>();
            this.snapshotStorages = new HashMap<>();
            this.contextName = context.name();
            this.replicationGroupName = context.replicationGroup().name();
            ContextTierConfiguration tiersConfiguration = new ContextTierConfiguration(context.metaData());
            tiersConfiguration.getTiersByContext().forEach(
                    (storage, tiers) -> eventStorages.computeIfAbsent(storage,
                                                                      s -> new ArrayList<>()).addAll(tiers.stream().map(
                            StorageType::create).collect(Collectors.toList())));
            tiersConfiguration.getDcbTiersByContext().forEach(
                    (storage, tiers) -> snapshotStorages.computeIfAbsent(storage,
                                                                         s -> new ArrayList<>()).addAll(tiers.stream()
                                                                                                             .map(StorageType::create)
                                                                                                             .collect(
                                                                                                                     Collectors.toList())));
            this.metadata = tiersConfiguration.getOtherProperties().entrySet().stream()
                                              .map(e -> new MetadataType(e.getKey(),
                                                                    e.getValue()))
                                              .collect(Collectors.toList());
            this.totalSize = totalSize;
            this.dcbContext = context.dcbContext();
        }

        public String getReplicationGroupName() {
            return replicationGroupName;
        }

        public Map<String, List<StorageType>> getSnapshotStorages() {
            return snapshotStorages;
        }

        public Collection<MetadataType> getMetadata() {
            return metadata;
        }

        public String getContextName() {
            return contextName;
        }

        public Long getTotalSize() {
            return totalSize;
        }

        /**
         * Returns true only when the name contains none of the four substrings obtained at call
         * time.
         */
        private boolean isUserContext(String contextName) {
            return !contextName.contains(WebsocketProcessorEventsSource.unscramble(""))
                    && !contextName.contains(InternalQueryMessageHandler.decodeString(""))
                    && !contextName.contains(WebsocketProcessorEventsSource.unscramble(""))
                    && !contextName.contains(InternalQueryMessageHandler.decodeString(""));
        }
    }
    /**
     * A single key and value pair for ContextType metadata, holding the properties that are not
     * tier settings.
     */
    public static class MetadataType implements Serializable {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public MetadataType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
