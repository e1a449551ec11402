/*
 * Implements context administration on top of the cluster's Raft configuration service. Each
 * request method returns a lazy Mono or Flux. Depending on the operation, it writes an audit
 * entry, rejects non-admin nodes, validates input, then calls the Raft service or reads the stored
 * admin contexts, and logs failures through logFailure. Create and update requests run their name,
 * property, metadata-size and storage-tier checks in doFirst, so a rejected request never reaches
 * the Raft call. Spring context events are pushed into one multicast sink, which
 * subscribeContextUpdates exposes per caller through ContextFilter. Read results are wrapped in
 * adapters that read the AdminContext entity when called.
 */
package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.admin.context.api.ContextAdminService;
import io.obrelia.axonserver.admin.context.api.ContextOverview;
import io.obrelia.axonserver.admin.context.api.ContextPropertiesUpdate;
import io.obrelia.axonserver.admin.context.api.ContextUpdate;
import io.obrelia.axonserver.admin.context.api.ContextUpdateState;
import io.obrelia.axonserver.admin.context.api.RemoveContext;
import io.obrelia.axonserver.admin.context.api.ReplicationGroupContext;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.admin.storagelocation.api.StorageLocationAdminService;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.config.AxonServerEnterpriseProperties;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminContexts;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.context.ContextNameValidation;
import io.obrelia.axonserver.enterprise.event.migration.ContextMigrationController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.licensing.Limits;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;
import io.obrelia.axonserver.admin.tier.requestprocessor.LocalTiers;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.transport.rest.v2.NodesRestControllerV2;

import jakarta.annotation.Nonnull;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;
import reactor.util.retry.Retry;

import tools.jackson.databind.ObjectMapper;

/**
 * Spring singleton, so the sink, validator and object mapper held in fields are shared by every
 * request and every subscriber.
 */
@Service
public class ContextAdminRequestProcessor implements ContextAdminService {

    /**
     * Fallback when a property key is missing, so isPropertyUnset treats a missing key and a key
     * mapped to this value alike; also the last audit argument for a non-DCB cluster init.
     */
    private final static String emptyString = "";
    /**
     * Upper bound, counted in characters of the JSON form, for a context's metadata map; checked
     * by validateMetaDataSize.
     */
    private static final int maxMetaDataSize = 32000;
    private static final Logger auditLog = AuditLog.getLogger();
    private final Logger logger = LoggerFactory.getLogger(ContextAdminRequestProcessor.class);
    /**
     * Only used to serialize metadata maps for the size check.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    private final Predicate<String> contextNameValidator = new ContextNameValidation();
    private final ClusterController clusterController;
    private final AdminContexts adminContexts;
    private final ContextFilter contextFilter;
    /**
     * A multicast sink built with onBackpressureBuffer holds emissions made while nobody is
     * subscribed and hands them to the first subscriber; later subscribers only see newer updates.
     */
    private final Sinks.Many<ContextUpdate> contextUpdateSink = Sinks.many().multicast().onBackpressureBuffer();
    private final Limits limits;
    private final VisibleContextCache visibleContextCache;
    private final EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider;
    private final ContextMigrationController contextMigrationController;
    private final AxonServerEnterpriseProperties enterpriseProperties;
    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final StorageLocationAdminService storageLocationAdminService;

    /**
     * Constructor injection only stores the collaborators; none of them is called until a request
     * is served.
     */
    public ContextAdminRequestProcessor(
            RaftConfigServiceFactory raftConfigServiceFactory,
            ClusterController clusterController,
            AdminContexts adminContexts,
            ContextFilter contextFilter,
            Limits limits,
            VisibleContextCache visibleContextCache,
            EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider,
            ContextMigrationController contextMigrationController,
            AxonServerEnterpriseProperties enterpriseProperties,
            StorageLocationAdminService storageLocationAdminService) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.clusterController = clusterController;
        this.adminContexts = adminContexts;
        this.contextFilter = contextFilter;
        this.limits = limits;
        this.visibleContextCache = visibleContextCache;
        this.embeddedDBPropertiesProvider = embeddedDBPropertiesProvider;
        this.contextMigrationController = contextMigrationController;
        this.enterpriseProperties = enterpriseProperties;
        this.storageLocationAdminService = storageLocationAdminService;
    }

    @Override
    public @Nonnull Mono<Void> initCluster(@Nonnull List<String> contexts,
                                           boolean dcbContext,
                                           @Nonnull Authentication authentication) {
        // Uses the local Raft config service rather than the one from getRaftConfigService that
        // the other operations use, and runs init synchronously on subscription after doFirst has
        // audited it; the DCB flag only changes the last audit argument.
        return Mono.<Void>fromRunnable(() -> raftConfigServiceFactory.getLocalRaftConfigService()
                                                                    .init(contexts, dcbContext))
                   .doFirst(() -> auditLog.info(
                           NodesRestControllerV2.decodeString(""),
                           AuditLog.username(authentication.username()),
                           contexts,
                           (dcbContext ? ProcessingInstructionHelper.decode((Object) "") : emptyString)
                   ))
                   .doOnError(ex -> logFailure(ex, ProcessingInstructionHelper.decode((Object) "")));
    }

    @Override
    @Nonnull
    public Flux<String> getVisibleContexts(boolean includeAdmin,
                                                              @Nonnull Authentication authentication) {
        // The cache computes the contexts the caller may see; admin contexts are then dropped
        // unless includeAdmin is true, e.g. one admin and two user contexts yield just the two
        // user contexts when includeAdmin is false.
        return Flux.fromIterable(visibleContextCache.apply(authentication))
                   .filter(context -> includeAdmin || !RaftAdminGroup.isAdmin(context));
    }

    @Override
    public @Nonnull Flux<ContextUpdate> subscribeContextUpdates(
            @Nonnull Authentication authentication) {
        // publish().autoConnect() connects this per-call wrapper to the shared sink on its first
        // subscription; the filter then passes each subscriber only updates for contexts
        // ContextFilter lets it access.
        return contextUpdateSink.asFlux()
                                .publish()
                                .autoConnect()
                                .filter(contextUpdate -> contextFilter.hasAccess(contextUpdate.name(),
                                            authentication))
                                .doOnCancel(() -> logger.info(NodesRestControllerV2.decodeString("")))
                                .doOnError(ex -> logFailure(ex, ProcessingInstructionHelper.decode((Object) "")))
                                .doFirst(() -> {
                                    // doFirst runs before the upstream is subscribed, so on a
                                    // non-admin node the subscriber gets UNSUPPORTED_INSTRUCTION
                                    // before it is attached to the sink.
                                    if (!clusterController.isAdminNode()) {
                                        throw new MessagingPlatformException(ErrorCode.UNSUPPORTED_INSTRUCTION,
                                                NodesRestControllerV2.decodeString(""));
                                    }

                                    auditLog.info(ProcessingInstructionHelper.decode((Object) ""),
                                            AuditLog.username(authentication.username()));
                                    logger.info(NodesRestControllerV2.decodeString(""));
                                });
    }

    @NotNull
    @Override
    public Mono<Void> updateContext(@NotNull ContextPropertiesUpdate contextPropertiesUpdate,
                                    @Nonnull Authentication authentication) {
        // The supplier runs only on subscription and after doFirst has passed, so the Raft update
        // starts only for a request that cleared every check; the returned future completes the
        // Mono.
        return Mono.fromFuture(() -> {
            logger.info(ProcessingInstructionHelper.decode((Object) ""),
                    contextPropertiesUpdate.contextName());

            return raftConfigServiceFactory.getRaftConfigService()
                                           .updateContext(contextPropertiesUpdate.contextName(),
                                                          contextPropertiesUpdate.metaDataMap());
        })
                   .doFirst(() -> {
                       // The context must already exist: its stored metadata and DCB flag feed the
                       // tier checks below, and a missing one fails with CONTEXT_NOT_FOUND.
                       AdminContext context = adminContexts.findById(contextPropertiesUpdate.contextName())
                                                           .orElseThrow(() -> new MessagingPlatformException(
                                                                   ErrorCode.CONTEXT_NOT_FOUND,
                                                                   contextPropertiesUpdate.contextName() + ""));

                       auditLog.info(NodesRestControllerV2.decodeString(""),
                               AuditLog.username(authentication.username()),
                               contextPropertiesUpdate.contextName());

                       // Values and total size are checked first. The tier layout built from the
                       // new metadata must then pass validateCompatibility against the layout
                       // built from the stored metadata.
                       validateProperties(contextPropertiesUpdate.metaDataMap());
                       updateTierConfiguration(
                               createTierConfiguration(
                                       contextPropertiesUpdate.contextName(),
                                       contextPropertiesUpdate.metaDataMap(),
                                       context.isDcbContext()
                               ),
                               context.getMetaDataMap()
                       );
                   })
                   .doOnError(error -> logFailure(error, ProcessingInstructionHelper.decode((Object) ""),
                           contextPropertiesUpdate.contextName()));
    }

    @Override
    public @Nonnull Flux<ContextOverview> getContexts(@Nonnull Authentication authentication) {
        // defer repeats the admin-node check and the repository read for each subscription, so the
        // check reflects the node's role at that moment.
        return Flux.defer(() -> {
                       if (!clusterController.isAdminNode()) {
                           throw new MessagingPlatformException(ErrorCode.UNSUPPORTED_INSTRUCTION,
                                   ProcessingInstructionHelper.decode((Object) ""));
                       }

                       return Flux.fromIterable(adminContexts.findAll());
                   })
                   .filter(context -> contextFilter.hasAccess(context.getName(), authentication))
                   .<ContextOverview>map(ContextOverviewAdapter::new)
                   .doFirst(() -> auditLog.info(NodesRestControllerV2.decodeString(""),
                           AuditLog.username(authentication.username())))
                   .doOnError(error -> logFailure(error, ProcessingInstructionHelper.decode((Object) "")));
    }

    @Override
    public @Nonnull Mono<ContextOverview> getContext(@Nonnull String contextName,
                                                     @Nonnull Authentication authentication) {
        // A missing context becomes CONTEXT_NOT_FOUND. A context the caller may not access is
        // filtered out, and the now-empty Mono becomes an AUTHENTICATION_INVALID_TOKEN error.
        return Mono.fromCallable(() -> {
                       if (!clusterController.isAdminNode()) {
                           throw new MessagingPlatformException(ErrorCode.UNSUPPORTED_INSTRUCTION,
                                   ProcessingInstructionHelper.decode((Object) ""));
                       }
                       // retryWhen resubscribes from fromCallable, so every error here is retried
                       // twice: not found, no access, and the non-admin check. Backoff is
                       // exponential, starting at one second. A missing context therefore fails
                       // after three reads, roughly one and three seconds after the first, with
                       // jitter shifting these. onRetryExhaustedThrow passes on the last error
                       // itself.
                       return adminContexts.findById(contextName);
                   })
                   .map(found -> found.orElseThrow(() -> new MessagingPlatformException(
                           ErrorCode.CONTEXT_NOT_FOUND,
                           NodesRestControllerV2.decodeString(""))))
                   .filter(found -> contextFilter.hasAccess(found.getName(), authentication))
                   .switchIfEmpty(Mono.error(() -> new MessagingPlatformException(
                           ErrorCode.AUTHENTICATION_INVALID_TOKEN,
                           ProcessingInstructionHelper.decode((Object) ""))))
                   .retryWhen(Retry.backoff(2, Duration.ofSeconds(1))
                                   .onRetryExhaustedThrow((spec, signal) -> signal.failure()))
                   .<ContextOverview>map(ContextOverviewAdapter::new)
                   .doOnError(error -> logFailure(error, NodesRestControllerV2.decodeString(""), contextName));
    }

    @Override
    @Nonnull
    public Mono<Void> createContext(@Nonnull ReplicationGroupContext replicationGroupContext,
                                    @Nonnull Authentication authentication) {

        // Raft addContext is called only on subscription, after doFirst has audited and validated
        // the request; the future it returns completes the Mono.
        return Mono.fromFuture(
                           () -> {
                               logger.info(NodesRestControllerV2.decodeString(""),
                                       replicationGroupContext.contextName());
                               return raftConfigServiceFactory.getRaftConfigService()
                                                              .addContext(replicationGroupContext.replicationGroupName(),
                                                                          replicationGroupContext.contextName(),
                                                                          replicationGroupContext.metaDataMap(),
                                                                          replicationGroupContext.dcbContext());
                           }
                   )
                   .doFirst(() -> {
                       auditLog.info(ProcessingInstructionHelper.decode((Object) ""),
                               AuditLog.username(authentication.username()),
                               replicationGroupContext.contextName());
                       // The context name, property values and metadata size are checked, then
                       // createTierConfiguration runs its licence, storage and default-tier rules;
                       // any failure aborts before the Raft call.
                       validateContextName(replicationGroupContext.contextName());
                       validateProperties(replicationGroupContext.metaDataMap());
                       createTierConfiguration(replicationGroupContext.contextName(),
                               replicationGroupContext.metaDataMap(),
                               replicationGroupContext.dcbContext());
                   })
                   .doOnError(error -> logFailure(error, NodesRestControllerV2.decodeString(""),
                           replicationGroupContext.contextName()));
    }

    @Override
    @Nonnull
    public Mono<Void> deleteContext(@Nonnull RemoveContext removeContext,
                                    @Nonnull Authentication authentication) {
        // Audit already happened in doFirst. A name starting with the prefix from
        // ProcessingInstructionHelper.decode is refused with CANNOT_DELETE_INTERNAL_CONTEXT before
        // any Raft call. preserveEventStore is forwarded unchanged.
        return Mono.<Void>fromRunnable(() -> {
                       logger.info(NodesRestControllerV2.decodeString(""), removeContext.name());
                       if (removeContext.name()
                                        .startsWith(ProcessingInstructionHelper.decode((Object) ""))) {
                           throw new MessagingPlatformException(ErrorCode.CANNOT_DELETE_INTERNAL_CONTEXT,
                                   String.format(NodesRestControllerV2.decodeString(""),
                                          removeContext.name()));
                       }

                       raftConfigServiceFactory.getRaftConfigService()
                                               .deleteContext(removeContext.name(),
                                                                      removeContext.preserveEventStore());
                   })
                   .doFirst(() -> auditLog.info(ProcessingInstructionHelper.decode((Object) ""),
                           AuditLog.username(
                                   authentication.username()),
                           removeContext.name(),
                           removeContext.preserveEventStore()))
                   .doOnError(error -> logFailure(error, NodesRestControllerV2.decodeString(""),
                           removeContext.name()));
    }

    // The failure handlers retry the emission when concurrent emitters collide.
    @EventListener
    public void on(ContextEvents.ContextRegisteredInAdmin event) {
        // Publishes a REGISTERED update for the context to every current subscriber of
        // subscribeContextUpdates.
        contextUpdateSink.emitNext(new ContextUpdateAdapter(event.context(),
                        ContextUpdateState.REGISTERED),
                (signal, emitResult) -> emitResult == Sinks.EmitResult.FAIL_NON_SERIALIZED);
    }

    @EventListener
    public void on(ContextEvents.ContextUpdatedInAdmin event) {
        // The update carries only the context name and UPDATED state, not the changed values.
        contextUpdateSink.emitNext(new ContextUpdateAdapter(event.contextName(),
                        ContextUpdateState.UPDATED),
                (signal, emitResult) -> emitResult == Sinks.EmitResult.FAIL_NON_SERIALIZED);
    }

    @EventListener
    public void on(ContextEvents.ContextUnregisteredInAdmin event) {
        // Publishes an UNREGISTERED update so subscribers learn the context is gone.
        contextUpdateSink.emitNext(new ContextUpdateAdapter(event.context(),
                        ContextUpdateState.UNREGISTERED),
                (signal, emitResult) -> emitResult == Sinks.EmitResult.FAIL_NON_SERIALIZED);
    }

    /**
     * Throws if validateCompatibility finds the new layout incompatible with the one parsed from
     * the stored metadata; it changes nothing itself.
     */
    private void updateTierConfiguration(ContextTierConfiguration newTiers,
                                         Map<String, String> currentTiersConfig) {
        ContextTierConfiguration currentTiers = new ContextTierConfiguration(currentTiersConfig);
        newTiers.validateCompatibility(currentTiers);
    }


    private ContextTierConfiguration createTierConfiguration(String contextName,
                                                             Map<String, String> properties,
                                                             boolean dcbContext) {
        // Rules run in order: licence, per-tier validation against storage location types and the
        // DCB flag, storage resolution, then default-tier requirements. The first failing rule
        // throws and later rules are not reached.
        ContextTierConfiguration tiers = new ContextTierConfiguration(properties);
        // Multiple tiers need the multitier licence unless isLocalOnly holds. A list whose second
        // tier is LOCAL passes without the licence; one whose second tier is STORAGE_LOCATION does
        // not.
        if (hasTiers(tiers) && !limits.multitier() && !isLocalOnly(tiers)) {
            throw new IllegalArgumentException(ProcessingInstructionHelper.decode((Object) ""));
        }
        tiers.validate(storageLocationAdminService::storageLocationType,
                dcbContext);
        applyStorageProperties(
                tiers,
                dcbContext,
                embeddedDBPropertiesProvider.getEventProperties(contextName),
                embeddedDBPropertiesProvider.getSnapshotProperties(contextName));

        // If any context has more than one event tier, STORAGE_DEFAULT must be set; more than one
        // DCB tier likewise needs DCB_STORAGE_DEFAULT.
        if (hasMultipleTiers(tiers.getTiersByContext()) &&
                isPropertyUnset(properties, ContextPropertyDefinition.STORAGE_DEFAULT)) {
            throw new IllegalArgumentException(NodesRestControllerV2.decodeString(""));
        }
        if (hasMultipleTiers(tiers.getDcbTiersByContext()) &&
                isPropertyUnset(properties, ContextPropertyDefinition.DCB_STORAGE_DEFAULT)) {
            throw new IllegalArgumentException(ProcessingInstructionHelper.decode((Object) ""));
        }
        return tiers;
    }

    /**
     * Inspects only the second tier of each list. Single-tier lists never make it false, so a
     * configuration without multi-tier lists counts as local-only.
     */
    private boolean isLocalOnly(ContextTierConfiguration tiers) {
        for (List<ContextTierConfiguration.Tier> contextTiers : tiers.getTiersByContext().values()) {
            if (contextTiers.size() > 1 && !LocalTiers.TierType.LOCAL.equals(contextTiers.get(1).getType())) {
                return false;
            }
        }
        for (List<ContextTierConfiguration.Tier> contextTiers : tiers.getDcbTiersByContext().values()) {
            if (contextTiers.size() > 1 && !LocalTiers.TierType.LOCAL.equals(contextTiers.get(1).getType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when either the event tiers or the DCB tiers list more than one tier for some context.
     */
    private boolean hasTiers(ContextTierConfiguration tiers) {
        return hasMultipleTiers(tiers.getTiersByContext()) || hasMultipleTiers(tiers.getDcbTiersByContext());
    }

    private void applyStorageProperties(ContextTierConfiguration tiers,
                                        boolean dcbContext,
                                        StorageProperties eventStorageProperties,
                                        StorageProperties snapshotStorageProperties) {
        // Event tiers are resolved against the event storage properties and DCB tiers against the
        // snapshot storage properties. Between the two passes, a DCB context is refused if any
        // context has more than one DCB tier.
        ensureStorageLocations(tiers.getTiersByContext(), eventStorageProperties);
        if (dcbContext && hasMultipleTiers(tiers.getDcbTiersByContext())) {
            throw new IllegalArgumentException(NodesRestControllerV2.decodeString(""));
        }
        ensureStorageLocations(tiers.getDcbTiersByContext(), snapshotStorageProperties);
    }


    /**
     * Stops at the first context with two or more tiers; an empty map gives false.
     */
    private boolean hasMultipleTiers(Map<String, List<ContextTierConfiguration.Tier>> tiersByContext) {
        for (List<ContextTierConfiguration.Tier> tiers : tiersByContext.values()) {
            if (tiers.size() > 1) {
                return true;
            }
        }
        return false;
    }

    private boolean isPropertyUnset(Map<String, String> properties,
                                    ContextPropertyDefinition property) {
        // A missing key and a key mapped to emptyString both count as unset; any other value
        // counts as set.
        return emptyString.equals(properties.getOrDefault(property.key(), emptyString));
    }

    private void ensureStorageLocations(Map<String, List<ContextTierConfiguration.Tier>> tiersByContext,
                                        StorageProperties storageProperties) {
        // Walks every tier of every context; the first exception from ensureStorageLocation ends
        // the walk and propagates.
        tiersByContext.values().forEach(tiers -> tiers.forEach(tier -> ensureStorageLocation(
                tier,
                storageProperties)));
    }

    private void ensureStorageLocation(ContextTierConfiguration.Tier tier,
                                       StorageProperties storageProperties) {
        // Only STORAGE_LOCATION tiers are looked at. If the admin service knows the named location
        // nothing more happens; otherwise the name is passed to storageProperties.getStorage, and
        // anything it throws aborts the request.
        if (LocalTiers.TierType.STORAGE_LOCATION.equals(tier.getType())) {
            String storageLocationName = tier.getStorage();
            storageLocationAdminService.storageLocationType(storageLocationName)
                                       .ifPresentOrElse(sl -> {
                                                        },
                                               () -> storageProperties.getStorage(storageLocationName));
        }
    }

    private void logFailure(Throwable error, String logMessage, Object... args) {
        // Appends the throwable after the message arguments so SLF4J sees a trailing Throwable and
        // can log its stack trace, e.g. args ["orders"] become ["orders", error].
        Object[] argsWithError = Arrays.copyOf(args, args.length + 1);
        argsWithError[args.length] = error;
        // Client errors, as judged by MessagingPlatformException, go to info; all other errors go
        // to warn.
        if (MessagingPlatformException.isClientException(error)) {
            logger.info(logMessage, argsWithError);
        } else {
            logger.warn(logMessage, argsWithError);
        }
    }

    private void validateProperties(@NotNull Map<String, String> properties) {
        // Each value is checked against its definition before the serialized size of the whole map
        // is checked.
        applyProperties(properties);
        validateMetaDataSize(properties);
    }

    private void applyProperties(Map<String, String> properties) {
        for (Map.Entry<String, String> e : properties.entrySet()) {
            try {
                // Keys without a definition are skipped. Any RuntimeException from the lookup or
                // from validateValue becomes INVALID_PROPERTY_VALUE with the original message, so
                // callers see one error code.
                ContextPropertyDefinition definition = ContextPropertyDefinition.forKey(e.getKey());
                if (definition != null) {
                    definition.validateValue(e.getValue());
                }
            } catch (RuntimeException mappingException) {
                throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE, mappingException.getMessage());
            }
        }
    }

    private void validateMetaDataSize(Map<String, String> updatedProperties) {
        // Counts characters of the JSON form, so quotes and punctuation count too: {"a":"b"} is 9
        // characters. A map whose JSON is longer than 32000 is refused.
        if (objectMapper.writeValueAsString(updatedProperties).length()
                > maxMetaDataSize) {
            throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                    String.format("", maxMetaDataSize));
        }
    }

    private void validateContextName(String contextName) {
        // A name rejected by ContextNameValidation fails with INVALID_CONTEXT_NAME before the Raft
        // call.
        if (!contextNameValidator.test(contextName)) {
            throw new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                    NodesRestControllerV2.decodeString(""));
        }
    }

    /**
     * Read-through view of an AdminContext. Each accessor reads the entity when called, so results
     * show its state at that moment, not when the adapter was built.
     */
    private static class ContextOverviewAdapter implements ContextOverview {

        final AdminContext context;

        ContextOverviewAdapter(AdminContext context) {
            this.context = context;
        }

        @Override
        public @NotNull String name() {
            return context.getName();
        }

        @Override
        public boolean changePending() {
            return context.isChangePending();
        }

        @Override
        public @Nullable Date pendingSince() {
            return context.getPendingSince();
        }

        @Override
        public @NotNull Map<String, String> metaData() {
            return context.getMetaDataMap();
        }

        @Override
        public @Nonnull ReplicationGroupOverview replicationGroup() {
            // Each call builds a new group view over the same wrapped context.
            return new ReplicationGroupOverviewAdapter(this);
        }


        @Override
        public boolean dcbContext() {
            return context.isDcbContext();
        }
    }

    /**
     * Each accessor calls getReplicationGroup() on the wrapped context at call time, so it follows
     * whatever group the entity references then.
     */
    private static class ReplicationGroupOverviewAdapter implements ReplicationGroupOverview {

        final ContextOverviewAdapter overview;

        ReplicationGroupOverviewAdapter(ContextOverviewAdapter overview) {
            this.overview = overview;
        }

        @Override
        public @Nonnull String name() {
            return overview.context.getReplicationGroup().getName();
        }

        @Override
        public boolean changePending() {
            return overview.context.getReplicationGroup().isChangePending();
        }

        @Override
        public @Nonnull Date pendingSince() {
            return overview.context.getReplicationGroup().getPendingSince();
        }

        @Override
        public @Nonnull List<AdminReplicationGroupMember> members() {
            // Returns a new ArrayList, so changing the result does not change the group's own
            // collection; the member objects themselves are shared.
            return new ArrayList<>(overview.context.getReplicationGroup().getMembers());
        }

        @Override
        public @Nonnull List<AdminContext> contexts() {
            // Same copying rule as members: a fresh list holding the group's current AdminContext
            // objects.
            return new ArrayList<>(overview.context.getReplicationGroup().getContexts());
        }
    }

    /**
     * Event payload holding only the context name and what happened to it: REGISTERED, UPDATED or
     * UNREGISTERED.
     */
    private static class ContextUpdateAdapter implements ContextUpdate {

        private final ContextUpdateState state;
        private final String contextName;

        public ContextUpdateAdapter(String contextName, ContextUpdateState state) {
            this.contextName = contextName;
            this.state = state;
        }

        @Override
        public @Nonnull ContextUpdateState state() {
            return state;
        }

        @Override
        public @Nonnull String name() {
            return contextName;
        }
    }
}
