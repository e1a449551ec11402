/*
 * Wires the clustered event-store transformation feature as Spring beans. A client request enters
 * through the primary transformation service, which logs it. It is then run on this node when this
 * node leads the context, or forwarded to the leader otherwise. On the leader it goes through fast
 * validation and is then replicated per context. Each replicated log entry type has a consumer
 * that applies it through the logging-wrapped local service, while per-context snapshot data
 * stores and JPA-backed node stores record which replication group members have applied a
 * transformation or compacted the store.
 */
package io.obrelia.axonserver.enterprise.config;

import io.obrelia.axonserver.cluster.jpa.ReplicationGroupMemberRepository;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.AllNodesSupportTransformation;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.DefaultLeaderChannelProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.LeaderChannelProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.LeaderProxyEventStoreTransformationService;
import io.obrelia.axonserver.enterprise.context.ContextConfiguration;
import io.obrelia.axonserver.enterprise.messaging.ContextClusterMetrics;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.enterprise.replication.ContextsPerReplicationGroup;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.enterprise.replication.NoEventStoreReplicationExclusions;
import io.obrelia.axonserver.enterprise.replication.OnContextDeleted;
import io.obrelia.axonserver.enterprise.replication.ReplicationGroupProvider;
import io.obrelia.axonserver.enterprise.replication.ReplicatorProvider;
import io.obrelia.axonserver.enterprise.replication.SnapshotDataStoreProvider;
import io.obrelia.axonserver.enterprise.storage.SecondaryNodesConfigured;
import io.obrelia.axonserver.eventstore.transformation.TransformationTask;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.apply.CleanTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.apply.MarkTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.cluster.ClusteredEventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.LeaderFallbackEventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.LocalNodeSupplier;
import io.obrelia.axonserver.eventstore.transformation.cluster.TransformationLastActionMetadataProvider;
import io.obrelia.axonserver.eventstore.transformation.cluster.clean.CleanTransformationResources;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ApplyTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.CancelTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.CompactEventStoreLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.DeleteEventLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.MarkEventStoreCompactedLocallyLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.MarkTransformationAppliedLocallyLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ReplaceEventLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ReplicatingNodesProvider;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.StartTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.AppliedClusterNodesStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.JpaAppliedClusterNodeStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateRepository;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.clean.ClusterCleanTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.markapplied.ClusteredMarkTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.ClusteredMarkEventStoreCompacted;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedClusterNodeStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateRepository;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.JpaCompactedClusterNodeStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata.CompactedEventStoreStateSnapshotDataStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata.EventStoreStateSnapshotDataStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata.EventStoreTransformationSnapshotDataStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata.LastTransformationSequenceProvider;
import io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata.TransformationActionsSnapshotDataStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata.TransformationAppliedStateSnapshotDataStore;
import io.obrelia.axonserver.eventstore.transformation.compact.MarkEventStoreCompacted;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateRepository;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.FastValidationEventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.LoggingEventTransformationService;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.TransformationEntryStoreProvider;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.TransformationNotAllowedException;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.Transformers;
import io.obrelia.axonserver.eventstore.transformation.spi.TransformationAllowed;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.localstorage.ContextEventProviderSupplier;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Every bean here exists only while the event-transformation enabled property is absent or not set
 * to false; turning it off removes the request chain, the log entry consumers and the snapshot
 * providers together.
 */
@Configuration
@ConditionalOnProperty(value = "obrelia.axonserver.event-transformation.enabled", matchIfMissing = true)
public class EventTransformationClusterConfiguration {

    /**
     * Marked primary, so an unqualified EventStoreTransformationService injection receives this
     * composed chain rather than the local or fast-validation beans. A request passes the logging
     * layer first, then the leader fallback. The fallback holds clusterService, which is the bean
     * from clusterFastValidationEventStoreTransformationService, and the proxy to the context
     * leader.
     */
    @Primary
    @Bean
    public EventStoreTransformationService clusterEventStoreTransformationService(
            @Qualifier("clusterFastValidationEventStoreTransformationService")
            EventStoreTransformationService clusterService,
            LeaderChannelProvider leaderChannelProvider,
            MessagingPlatformConfiguration messagingPlatformConfiguration,
            ContextLeaderProvider contextLeaderProvider) {
        // The internal token comes from the access control configuration and is the same value
        // that allNodesSupportTransformation receives.
        String internalToken = messagingPlatformConfiguration.getAccesscontrol().getInternalToken();
        // The proxy pairs the token with leaderChannelProvider, the DefaultLeaderChannelProvider
        // defined further down.
        LeaderProxyEventStoreTransformationService leaderProxyEventStoreTransformationService = new LeaderProxyEventStoreTransformationService(
                leaderChannelProvider,
                internalToken);

        // isLeader is handed over as a method reference rather than a boolean computed here, so
        // leadership is not fixed at bean creation and can follow leader changes per context.
        EventStoreTransformationService leaderFallbackEventStoreTransformationService = new LeaderFallbackEventStoreTransformationService(
                clusterService, leaderProxyEventStoreTransformationService, contextLeaderProvider::isLeader);
        // Logging sits outermost, so it sees each request before the fallback chooses between
        // local handling and the leader proxy.
        return new LoggingEventTransformationService(leaderFallbackEventStoreTransformationService);
    }

    /**
     * Every log entry consumer below asks for this bean by its qualifier. Their calls therefore
     * reach the local service through the logging layer only, never through the leader fallback,
     * validation or replication layers of the primary chain.
     */
    @Bean
    public EventStoreTransformationService loggingLocalEventStoreTransformationService(
            @Qualifier("localEventStoreTransformationService") EventStoreTransformationService localService) {
        return new LoggingEventTransformationService(localService);
    }

    /**
     * Each SnapshotDataStoreProvider here is a lambda that builds a fresh store for the requested
     * context. contextsPer is passed as a function rather than a precomputed list, so the contexts
     * are resolved when the store uses it.
     */
    @Bean
    public SnapshotDataStoreProvider compactedEventStoreStateSnapshotDataProvider(
            CompactedEventStoreStateRepository compactedEventStoreStateRepository,
            ContextsPerReplicationGroup contextsPerReplicationGroup) {
        return context -> new CompactedEventStoreStateSnapshotDataStore(context,
                                                                        compactedEventStoreStateRepository,
                                                                        contextsPerReplicationGroup::contextsPer);
    }

    /**
     * Shares appliedClusterNodesStore with the locally-applied log entry consumer and with no
     * separate copy, so cleanup and marking act on one record of applied nodes.
     */
    @Bean
    public CleanTransformationApplied clusterCleanTransformationApplied(
            AppliedClusterNodesStore appliedClusterNodesStore) {
        return new ClusterCleanTransformationApplied(appliedClusterNodesStore);
    }

    /**
     * Takes the local MarkTransformationApplied by qualifier because an unqualified injection of
     * that type resolves to the primary clustered bean from clusteredMarkTransformationApplied.
     */
    @Bean
    public MarkTransformationAppliedLocallyLogEntryConsumer markTransformationAppliedLocallyEntryConsumer(
            @Qualifier("localMarkTransformationApplied") MarkTransformationApplied localMarkTransformationApplied,
            AppliedClusterNodesStore appliedClusterNodesStore) {
        return new MarkTransformationAppliedLocallyLogEntryConsumer(localMarkTransformationApplied,
                                                                    appliedClusterNodesStore);
    }

    /**
     * Resolves this node's name from the Raft controller each time get is called; the clustered
     * mark-compacted and mark-applied beans receive it.
     */
    @Bean
    public LocalNodeSupplier localNodeSupplier(GrpcRaftController grpcRaftController) {
        return grpcRaftController::getMyName;
    }

    @Bean
    public TransformationLastActionMetadataProvider transformationLastActionMetadataProvider(
            EventStoreTransformationRepository eventStoreTransformationRepository) {
        // Built once over the transformation repository; no other wiring is needed.
        return new TransformationLastActionMetadataProvider(eventStoreTransformationRepository);
    }

    /**
     * Same pattern as the compacted-state provider, but backed by the event-store state
     * repository.
     */
    @Bean
    public SnapshotDataStoreProvider eventStoreStateSnapshotDataProvider(
            EventStoreStateRepository eventStoreStateRepository,
            ContextsPerReplicationGroup contextsPerReplicationGroup) {
        return context -> new EventStoreStateSnapshotDataStore(
                context,
                eventStoreStateRepository,
                contextsPerReplicationGroup::contextsPer
        );
    }

    /**
     * Lists the members of the replication group that holds a context.
     */
    @Bean
    public ReplicatingNodesProvider replicatingNodesProvider(ReplicationGroupProvider replicationGroupProvider,
                                                             ReplicationGroupMemberRepository replicationGroupMemberRepository) {
        // Mono.just evaluates replicationGroup(context) as soon as the provider is called, while
        // findByGroupId runs only when the result is subscribed to. A group with no members yields
        // an empty Flux, and each member becomes one Node.
        return context -> Mono
                .just(replicationGroupProvider.replicationGroup(context))
                .flatMapMany(group -> Flux.fromIterable(replicationGroupMemberRepository.findByGroupId(group)))
                .map(member -> new ReplicatingNodesProvider.Node() {
                    // The anonymous Node reads id and role from the member entity on each call
                    // instead of copying them.
                    @Override
                    public String id() {
                        return member.getNodeId();
                    }

                    @Override
                    public Role role() {
                        return member.getRole();
                    }
                });
    }

    /**
     * Shared by clusteredMarkEventStoreCompactedEntryConsumer and
     * cleanContextTransformationResources, so marking a local compaction and cleaning a deleted
     * context work on the same node store.
     */
    @Bean
    public CompactedClusterNodeStore compactedClusterNodeStore(
            CompactedEventStoreStateRepository compactedEventStoreStateRepository,
            ReplicatingNodesProvider replicatingNodesProvider,
            EventStoreStateRepository eventStoreStateRepository) {
        // Also gets the replicating-node lookup and the event-store state repository, the same
        // instances the snapshot providers use.
        return new JpaCompactedClusterNodeStore(compactedEventStoreStateRepository,
                                                replicatingNodesProvider,
                                                eventStoreStateRepository
        );
    }

    /**
     * Primary among beans of its type; the compacted-locally consumer deliberately asks for the
     * bean qualified localMarkEventStoreCompacted instead.
     */
    @Bean
    @Primary
    public ClusteredMarkEventStoreCompacted clusteredMarkEventStoreCompacted(ReplicatorProvider replicatorProvider,
                                                                             LocalNodeSupplier localNodeSupplier
    ) {
        // The replicator is looked up per context through replicatorForContext, and the local node
        // supplier is passed alongside.
        return new ClusteredMarkEventStoreCompacted(
                replicatorProvider::replicatorForContext, localNodeSupplier);
    }

    /**
     * One of two TransformationAllowed beans here. It gets the internal token, context
     * configuration, group members, channel provider and cluster controller.
     */
    @Bean
    public TransformationAllowed allNodesSupportTransformation(
            MessagingPlatformConfiguration messagingPlatformConfiguration,
            ContextConfiguration contextConfiguration,
            ReplicationGroupMemberRepository replicationGroupMemberRepository,
            ChannelProvider channelProvider,
            ClusterController clusterController) {
        return new AllNodesSupportTransformation(messagingPlatformConfiguration.getAccesscontrol().getInternalToken(),
                                                 contextConfiguration,
                                                 replicationGroupMemberRepository,
                                                 channelProvider,
                                                 clusterController);
    }

    /**
     * Rejects a transformation for a context that has secondary nodes configured. The supplier
     * runs only on subscription. A true result is dropped by the filter, and switchIfEmpty turns
     * the empty Mono into a TransformationNotAllowedException error. A false result passes, and
     * then() completes without a value. For example, configured(context) returning true yields an
     * error signal, and false yields plain completion.
     */
    @Bean
    public TransformationAllowed noSecondaryNodesValidation(SecondaryNodesConfigured secondaryNodesConfigured) {
        return context -> Mono
                .fromSupplier(() -> secondaryNodesConfigured.configured(context))
                .filter(configured -> {
                    // Keeping the value signals allowed; dropping it is what routes to the error
                    // branch below.
                    if (configured) {
                        return false;
                    } else {
                        return true;
                    }
                })
                .switchIfEmpty(Mono.error(
                        new TransformationNotAllowedException(
                                ContextClusterMetrics.unscramble(""))))
                .then();
    }

    /**
     * Primary, so unqualified MarkTransformationApplied injections get this clustered variant. The
     * local implementation stays reachable through the localMarkTransformationApplied qualifier,
     * as markTransformationAppliedLocallyEntryConsumer uses it.
     */
    @Bean
    @Primary
    public MarkTransformationApplied clusteredMarkTransformationApplied(
            TransformationAppliedStateRepository transformationAppliedStateRepository,
            LocalNodeSupplier localNodeSupplier,
            ReplicatorProvider replicatorProvider) {
        // Uses the same applied-state repository as the applied-node store and snapshot provider,
        // with per-context replicator lookup and this node's name.
        return new ClusteredMarkTransformationApplied(
                transformationAppliedStateRepository,
                replicatorProvider::replicatorForContext, localNodeSupplier);
    }

    @Bean
    public SnapshotDataStoreProvider transformationAppliedStateSnapshotDataProvider(
            TransformationAppliedStateRepository transformationAppliedStateRepository,
            EventStoreTransformationRepository eventStoreTransformationRepository,
            ContextsPerReplicationGroup contextsPerReplicationGroup) {

        // Needs both the applied-state and transformation repositories, since its data spans both
        // tables' worth of entities for the context's group.
        return context -> new TransformationAppliedStateSnapshotDataStore(
                context,
                transformationAppliedStateRepository,
                eventStoreTransformationRepository,
                contextsPerReplicationGroup::contextsPer);
    }

    /**
     * Handles apply-transformation log entries by calling the logging local service, so applying a
     * committed entry does not re-enter leader routing or replication.
     */
    @Bean
    public ApplyTransformationLogEntryConsumer applyTransformationLogEntryConsumer(
            @Qualifier("loggingLocalEventStoreTransformationService")
            EventStoreTransformationService loggingLocalService) {

        return new ApplyTransformationLogEntryConsumer(loggingLocalService);
    }

    /**
     * JPA-backed store of which replicating nodes have applied a transformation. It combines
     * applied-state rows, the member lookup from replicatingNodesProvider and the transformation
     * repository.
     */
    @Bean
    public AppliedClusterNodesStore appliedClusterNodesStore(
            TransformationAppliedStateRepository transformationAppliedStateRepository,
            ReplicatingNodesProvider replicatingNodesProvider,
            EventStoreTransformationRepository eventStoreTransformationRepository) {
        // One instance is shared by the clean-applied bean and the locally-applied consumer.
        return new JpaAppliedClusterNodeStore(transformationAppliedStateRepository,
                                              replicatingNodesProvider,
                                              eventStoreTransformationRepository);
    }

    /**
     * Compaction log entries follow the same path as the other consumers: logging local service
     * only.
     */
    @Bean
    public CompactEventStoreLogEntryConsumer compactEventStoreLogEntryConsumer(
            @Qualifier("loggingLocalEventStoreTransformationService")
            EventStoreTransformationService loggingLocalService) {
        return new CompactEventStoreLogEntryConsumer(loggingLocalService);
    }

    /**
     * The widest snapshot store: besides the repository and contextsPer it needs the
     * transformation entry store provider and the last transformation sequence provider.
     */
    @Bean
    public SnapshotDataStoreProvider transformationActionsSnapshotDataProvider(
            TransformationEntryStoreProvider transformationEntryStoreProvider,
            ContextsPerReplicationGroup contextsPerReplicationGroup,
            EventStoreTransformationRepository eventStoreTransformationRepository,
            LastTransformationSequenceProvider lastTransformationSequenceProvider) {
        return context -> new TransformationActionsSnapshotDataStore(
                context,
                transformationEntryStoreProvider,
                contextsPerReplicationGroup::contextsPer,
                eventStoreTransformationRepository,
                lastTransformationSequenceProvider);
    }

    /**
     * Spring calls destroy on this bean when the application context closes. It is assembled
     * inside out. ClusteredEventStoreTransformationService wraps the local service with
     * per-context replicator lookup. The fast-validation wrapper adds the per-context event
     * provider lookup and the TransformationAllowed check. clusterEventStoreTransformationService
     * injects this result as clusterService.
     */
    @Bean(destroyMethod = "destroy")
    public FastValidationEventStoreTransformationService clusterFastValidationEventStoreTransformationService(
            @Qualifier("localEventStoreTransformationService")
            EventStoreTransformationService localService,
            ReplicatorProvider replicatorProvider,
            ContextEventProviderSupplier eventIteratorFactory,
            TransformationAllowed transformationAllowed) {
        // The local service is the same bean loggingLocalEventStoreTransformationService wraps, so
        // replicated and local paths end in one implementation.
        EventStoreTransformationService clusteredEventStoreTransformationService = new ClusteredEventStoreTransformationService(
                localService, replicatorProvider::replicatorForContext);
        return new FastValidationEventStoreTransformationService(clusteredEventStoreTransformationService,
                                                                 eventIteratorFactory::eventProviderFor,
                                                                 transformationAllowed);
    }

    /**
     * Builds a predicate over transformation log entry types.
     */
    @Bean
    public NoEventStoreReplicationExclusions transformationExclusionsForNodesWithoutEventStore() {
        // The set is filled once at bean creation.
        Set<String> exclusions = new HashSet<>();
        // The ENTRY_TYPE constant of each transformation log entry consumer is added. A duplicate
        // value would simply collapse in the HashSet.
        exclusions.add(ApplyTransformationLogEntryConsumer.ENTRY_TYPE);
        exclusions.add(CancelTransformationLogEntryConsumer.ENTRY_TYPE);
        exclusions.add(CompactEventStoreLogEntryConsumer.ENTRY_TYPE);
        exclusions.add(DeleteEventLogEntryConsumer.ENTRY_TYPE);
        exclusions.add(MarkEventStoreCompactedLocallyLogEntryConsumer.ENTRY_TYPE);
        exclusions.add(MarkTransformationAppliedLocallyLogEntryConsumer.ENTRY_TYPE);
        exclusions.add(ReplaceEventLogEntryConsumer.ENTRY_TYPE);
        exclusions.add(StartTransformationLogEntryConsumer.ENTRY_TYPE);
        // The predicate is true only for the added entry types. Any other type gives false, and so
        // does null, because HashSet.contains accepts null. Only this predicate captures the set,
        // so it does not change after creation.
        return exclusions::contains;
    }


    /**
     * Cancel entries are applied locally through the logging service like the other consumers.
     */
    @Bean
    public CancelTransformationLogEntryConsumer cancelTransformationEntryConsumer(
            @Qualifier("loggingLocalEventStoreTransformationService")
            EventStoreTransformationService loggingLocalService) {

        return new CancelTransformationLogEntryConsumer(loggingLocalService);
    }

    /**
     * Consumed by clusterEventStoreTransformationService to build the leader proxy.
     */
    @Bean
    public LeaderChannelProvider leaderChannelProvider(ClusterController clusterController,
                                                       ContextLeaderProvider contextLeaderProvider,
                                                       ChannelProvider channelProvider) {
        return new DefaultLeaderChannelProvider(clusterController,
                                                contextLeaderProvider,
                                                channelProvider);
    }

    /**
     * Runs transformation cleanup when a context is deleted.
     */
    @Bean
    public OnContextDeleted cleanContextTransformationResources(Transformers transformers,
                                                                TransformationTask transformationTask,
                                                                CompactedClusterNodeStore compactedClusterNodeStore) {
        // A new CleanTransformationResources is built on each deletion and used once. The lambda
        // returns whatever onContextDeleted returns for that context and its info.
        return (context, contextInfo) -> new CleanTransformationResources(transformers,
                                                                          transformationTask,
                                                                          compactedClusterNodeStore)
                .onContextDeleted(context, contextInfo);
    }

    /**
     * Start entries go through the logging local service.
     */
    @Bean
    public StartTransformationLogEntryConsumer startTransformationEntryConsumer(
            @Qualifier("loggingLocalEventStoreTransformationService")
            EventStoreTransformationService loggingLocalService) {
        return new StartTransformationLogEntryConsumer(loggingLocalService);
    }

    /**
     * Delete-event entries go through the logging local service.
     */
    @Bean
    public DeleteEventLogEntryConsumer deleteEventEntryConsumer(
            @Qualifier("loggingLocalEventStoreTransformationService")
            EventStoreTransformationService loggingLocalService) {
        return new DeleteEventLogEntryConsumer(loggingLocalService);
    }

    /**
     * Replace-event entries go through the logging local service.
     */
    @Bean
    public ReplaceEventLogEntryConsumer replaceEventEntryConsumer(
            @Qualifier("loggingLocalEventStoreTransformationService")
            EventStoreTransformationService loggingLocalService) {
        return new ReplaceEventLogEntryConsumer(loggingLocalService);
    }

    /**
     * Pairs the shared compacted node store with the local compaction marker. The marker is taken
     * by qualifier, not as the primary ClusteredMarkEventStoreCompacted.
     */
    @Bean
    public MarkEventStoreCompactedLocallyLogEntryConsumer clusteredMarkEventStoreCompactedEntryConsumer(
            CompactedClusterNodeStore compactedClusterNodeStore,
            @Qualifier("localMarkEventStoreCompacted")
            MarkEventStoreCompacted markEventStoreCompacted) {
        return new MarkEventStoreCompactedLocallyLogEntryConsumer(compactedClusterNodeStore, markEventStoreCompacted);
    }

    /**
     * Snapshot store for the transformations themselves, built per context from the transformation
     * repository and contextsPer.
     */
    @Bean
    public SnapshotDataStoreProvider eventStoreTransformationSnapshotDataProvider(
            EventStoreTransformationRepository eventStoreTransformationRepository,
            ContextsPerReplicationGroup contextsPerReplicationGroup) {
        return context -> new EventStoreTransformationSnapshotDataStore(context,
                                                                        eventStoreTransformationRepository,
                                                                        contextsPerReplicationGroup::contextsPer);
    }
}
