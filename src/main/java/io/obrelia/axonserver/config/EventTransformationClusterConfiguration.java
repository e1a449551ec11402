/*
 * Wires the clustered event-store transformation beans. It is active unless the property
 * obrelia.axonserver.event-transformation.enabled is set to false. Client requests reach the
 * @Primary service, which logs each call and then hands it to a fallback service holding both a
 * leader proxy and a fast-validation chain over a replicating service. That replicating service in
 * turn wraps the local service. Raft log entry consumers apply replicated entries through a
 * logging wrapper around the same local service. Snapshot providers build per-replication-group
 * stores, and the remaining beans supply validations, the local node name, replicating nodes and
 * replication exclusions.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.enterprise.AllNodesSupportTransformation;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.DefaultLeaderChannelProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.LeaderChannelProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.LeaderProxyEventStoreTransformationService;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.enterprise.replication.ContextsPerReplicationGroup;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.enterprise.replication.NoEventStoreReplicationExclusions;
import io.obrelia.axonserver.enterprise.replication.OnContextDeleted;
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
import io.obrelia.axonserver.localstorage.SecondaryNodesConfigured;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;
import io.obrelia.axonserver.replication.ReplicatorProvider;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;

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
 * Spring beans config required for event transformation cluster specific services
 */

@Configuration
@ConditionalOnProperty(value = "obrelia.axonserver.event-transformation.enabled", matchIfMissing = true)
public class EventTransformationClusterConfiguration {

    /**
     * Each snapshot provider is a factory: Spring holds one lambda, and a fresh store is built
     * every time it is asked for a replication group, so no store state is shared between groups
     * or calls. The contextsPer method reference lets the store resolve the group's contexts when
     * it needs them instead of receiving a fixed list.
     */
    @Bean
    public SnapshotDataStoreProvider eventStoreTransformationSnapshotDataProvider(EventStoreTransformationRepository eventStoreTransformationRepository,
            ContextsPerReplicationGroup contextsPerReplicationGroup) {
        return group -> new EventStoreTransformationSnapshotDataStore(group,
                                                                      eventStoreTransformationRepository,
                                                                      contextsPerReplicationGroup::contextsPer);
    }

    /**
     * Same per-group factory pattern, here over the event store state repository.
     */
    @Bean
    public SnapshotDataStoreProvider eventStoreStateSnapshotDataProvider(EventStoreStateRepository eventStoreStateRepository,
            ContextsPerReplicationGroup contextsPerReplicationGroup) {
        return group -> new EventStoreStateSnapshotDataStore(group,
                                                             eventStoreStateRepository,
                                                             contextsPerReplicationGroup::contextsPer);
    }

    /**
     * Same pattern over the compacted-state repository, the same repository type that
     * JpaCompactedClusterNodeStore further down is built from.
     */
    @Bean
    public SnapshotDataStoreProvider compactedEventStoreStateSnapshotDataProvider(CompactedEventStoreStateRepository compactedEventStoreStateRepository,
            ContextsPerReplicationGroup contextsPerReplicationGroup) {
        return group -> new CompactedEventStoreStateSnapshotDataStore(group,
                                                                      compactedEventStoreStateRepository,
                                                                      contextsPerReplicationGroup::contextsPer);
    }

    /**
     * Needs both the applied-state repository and the transformation repository, the same pair
     * JpaAppliedClusterNodeStore below is built from.
     */
    @Bean
    public SnapshotDataStoreProvider transformationAppliedStateSnapshotDataProvider(TransformationAppliedStateRepository transformationAppliedStateRepository,
            EventStoreTransformationRepository eventStoreTransformationRepository,
            ContextsPerReplicationGroup contextsPerReplicationGroup) {
        return group -> new TransformationAppliedStateSnapshotDataStore(group,
                                                                        transformationAppliedStateRepository,
                                                                        eventStoreTransformationRepository,
                                                                        contextsPerReplicationGroup::contextsPer);
    }

    /**
     * Builds the actions store from the per-context entry stores, the transformation repository
     * and a provider of the last transformation sequence; as with the others, each call yields a
     * new instance.
     */
    @Bean
    public SnapshotDataStoreProvider transformationActionsSnapshotDataProvider(
            TransformationEntryStoreProvider transformationEntryStoreProvider,
            ContextsPerReplicationGroup contextsPerReplicationGroup,
            EventStoreTransformationRepository eventStoreTransformationRepository,
            LastTransformationSequenceProvider lastTransformationSequenceProvider
    ) {
        return group -> new TransformationActionsSnapshotDataStore(group,
                                                                   transformationEntryStoreProvider,
                                                                   contextsPerReplicationGroup::contextsPer,
                                                                   eventStoreTransformationRepository,
                                                                   lastTransformationSequenceProvider
        );
    }

    /**
     * Resolves channels to a context's leader; within this configuration its only consumer is the
     * leader proxy inside clusterEventStoreTransformationService.
     */
    @Bean
    public LeaderChannelProvider leaderChannelProvider(ClusterController clusterRepository,
            ContextLeaderProvider contextLeaderProvider,
            ChannelProvider channelProvider) {
        return new DefaultLeaderChannelProvider(clusterRepository,
                                                contextLeaderProvider,
                                                channelProvider);
    }

    @Bean
    public DeleteEventLogEntryConsumer deleteEventEntryConsumer(@Qualifier("loggingLocalEventStoreTransformationService") EventStoreTransformationService loggingLocalEventStoreTransformationService) {
        return new DeleteEventLogEntryConsumer(loggingLocalEventStoreTransformationService);
    }

    /**
     * Same local, logging-wrapped service as the delete consumer.
     */
    @Bean
    public ReplaceEventLogEntryConsumer replaceEventEntryConsumer(@Qualifier("loggingLocalEventStoreTransformationService") EventStoreTransformationService loggingLocalEventStoreTransformationService) {
        return new ReplaceEventLogEntryConsumer(loggingLocalEventStoreTransformationService);
    }

    /**
     * Same local service; only the entry type it handles differs.
     */
    @Bean
    public CancelTransformationLogEntryConsumer cancelTransformationEntryConsumer(
            @Qualifier("loggingLocalEventStoreTransformationService") EventStoreTransformationService loggingLocalEventStoreTransformationService) {
        return new CancelTransformationLogEntryConsumer(loggingLocalEventStoreTransformationService);
    }

    /**
     * Unlike the other consumers it also needs ContextMigrations, received under the parameter
     * name contexts.
     */
    @Bean
    public StartTransformationLogEntryConsumer startTransformationEntryConsumer(
            @Qualifier("loggingLocalEventStoreTransformationService") EventStoreTransformationService loggingLocalEventStoreTransformationService,
            ContextMigrations contexts) {
        return new StartTransformationLogEntryConsumer(loggingLocalEventStoreTransformationService, contexts);
    }

    /**
     * Same local, logging-wrapped service as the other consumers.
     */
    @Bean
    public ApplyTransformationLogEntryConsumer applyTransformationLogEntryConsumer(@Qualifier("loggingLocalEventStoreTransformationService") EventStoreTransformationService loggingLocalEventStoreTransformationService) {
        return new ApplyTransformationLogEntryConsumer(loggingLocalEventStoreTransformationService);
    }

    /**
     * Same local, logging-wrapped service as the other consumers.
     */
    @Bean
    public CompactEventStoreLogEntryConsumer compactEventStoreLogEntryConsumer(@Qualifier("loggingLocalEventStoreTransformationService") EventStoreTransformationService loggingLocalEventStoreTransformationService) {
        return new CompactEventStoreLogEntryConsumer(loggingLocalEventStoreTransformationService);
    }

    /**
     * Wraps the bean qualified localEventStoreTransformationService with logging. Its bean name
     * comes from this method name and is the qualifier the entry consumers above depend on, so
     * renaming the method breaks their injection.
     */
    @Bean
    public EventStoreTransformationService loggingLocalEventStoreTransformationService(@Qualifier("localEventStoreTransformationService") EventStoreTransformationService localEventStoreTransformationService) {
        return new LoggingEventTransformationService(localEventStoreTransformationService);
    }

    @Bean
    public TransformationLastActionMetadataProvider transformationLastActionMetadataProvider(
            EventStoreTransformationRepository transformationRepository) {
        return new TransformationLastActionMetadataProvider(transformationRepository);
    }

    @Primary
    @Bean
    public EventStoreTransformationService clusterEventStoreTransformationService(//NOSONAR
            @Qualifier("clusterFastValidationEventStoreTransformationService") EventStoreTransformationService clusterEventStoreTransformationService,
            LeaderChannelProvider leaderChannelProvider,
            MessagingPlatformConfiguration messagingPlatformConfiguration,
            ContextLeaderProvider contextLeaderProvider) {
        // The proxy reaches the leader through leaderChannelProvider and carries the internal
        // token, which is read once from the access-control settings when this bean is created.
        LeaderProxyEventStoreTransformationService proxy = new LeaderProxyEventStoreTransformationService(leaderChannelProvider,
                                                                                               messagingPlatformConfiguration
                                                                                                       .getAccesscontrol()
                                                                                                       .getInternalToken());
        // isLeader is passed as a method reference, so leadership is evaluated by the fallback
        // each time it asks rather than fixed at startup.
        EventStoreTransformationService delegate = new LeaderFallbackEventStoreTransformationService(clusterEventStoreTransformationService,
                                                                                                    proxy,
                                                                                                    contextLeaderProvider::isLeader);
        return new LoggingEventTransformationService(delegate);
    }

    @Primary
    @Bean
    public MarkTransformationApplied clusteredMarkTransformationApplied(
            TransformationAppliedStateRepository transformationAppliedStateRepository,
            LocalNodeSupplier localNodeSupplier,
            ReplicatorProvider replicatorProvider) {
        return new ClusteredMarkTransformationApplied(transformationAppliedStateRepository,
                                                      replicatorProvider::replicatorForContext,
                                                      localNodeSupplier);
    }

    /**
     * Built from the same per-context replicator lookup and local node supplier as the
     * mark-applied variant above.
     */
    @Primary
    @Bean
    public ClusteredMarkEventStoreCompacted clusteredMarkEventStoreCompacted(ReplicatorProvider replicatorProvider,
            LocalNodeSupplier localNodeSupplier) {
        return new ClusteredMarkEventStoreCompacted(replicatorProvider::replicatorForContext, localNodeSupplier);
    }

    /**
     * Spring calls destroy on this instance at context shutdown. The chain is built inside out:
     * the local service is wrapped by a clustered service that is given the per-context replicator
     * lookup. That service is then wrapped by the fast-validation layer, which also gets a
     * per-context event-provider lookup and a TransformationAllowed check.
     */
    @Bean(destroyMethod = "destroy")
    public FastValidationEventStoreTransformationService clusterFastValidationEventStoreTransformationService(
            @Qualifier("localEventStoreTransformationService") EventStoreTransformationService localEventStoreTransformationService,
            ReplicatorProvider replicatorProvider,
            ContextEventProviderSupplier eventProviders,
            TransformationAllowed transformationAllowed
    ) {
        return new FastValidationEventStoreTransformationService(new ClusteredEventStoreTransformationService(
                localEventStoreTransformationService,
                replicatorProvider::replicatorForContext
        ), eventProviders::eventProviderFor, transformationAllowed);
    }

    /**
     * Returns a callback rather than a shared object: a new CleanTransformationResources is
     * created for each deleted context and immediately given that context and its replication
     * group, so nothing carries over between deletions.
     */
    @Bean
    public OnContextDeleted cleanContextTransformationResources(Transformers transformers,
            TransformationTask transformationTask,
            CompactedClusterNodeStore compactedClusterNodeStore) {
        return (context, replicationGroup) -> new CleanTransformationResources(transformers,
                                                                               transformationTask,
                                                                               compactedClusterNodeStore).onContextDeleted(
                context,
                replicationGroup);
    }

    /**
     * Pairs the compacted-state repository with the replicating nodes provider and the event store
     * state repository. This one instance is shared by the context-deletion cleanup and the
     * compacted log entry consumer.
     */
    @Bean
    public CompactedClusterNodeStore compactedClusterNodeStore(CompactedEventStoreStateRepository compactedEventStoreStateRepository,
            ReplicatingNodesProvider replicatingNodesProvider, EventStoreStateRepository eventStoreStateRepository) {
        return new JpaCompactedClusterNodeStore(compactedEventStoreStateRepository,
                                                replicatingNodesProvider,
                                                eventStoreStateRepository);
    }

    /**
     * This one instance is shared by clusterCleanTransformationApplied and the mark-applied log
     * entry consumer.
     */
    @Bean
    public AppliedClusterNodesStore appliedClusterNodesStore(
            TransformationAppliedStateRepository transformationAppliedStateRepository,
            ReplicatingNodesProvider replicatingNodesProvider,
            EventStoreTransformationRepository eventStoreTransformationRepository
    ) {
        return new JpaAppliedClusterNodeStore(transformationAppliedStateRepository,
                                              replicatingNodesProvider,
                                              eventStoreTransformationRepository);
    }

    /**
     * Cleans applied-transformation records through the shared applied-nodes store.
     */
    @Bean
    public CleanTransformationApplied clusterCleanTransformationApplied(
            AppliedClusterNodesStore appliedClusterNodesStore) {
        return new ClusterCleanTransformationApplied(appliedClusterNodesStore);
    }

    @Bean
    public MarkTransformationAppliedLocallyLogEntryConsumer markTransformationAppliedLocallyEntryConsumer(
            @Qualifier("localMarkTransformationApplied") MarkTransformationApplied markTransformationApplied,
            AppliedClusterNodesStore appliedClusterNodesStore) {
        return new MarkTransformationAppliedLocallyLogEntryConsumer(markTransformationApplied,
                                                                    appliedClusterNodesStore);
    }

    /**
     * Likewise takes the local compacted variant by qualifier, plus the shared compacted-node
     * store.
     */
    @Bean
    public MarkEventStoreCompactedLocallyLogEntryConsumer clusteredMarkEventStoreCompactedEntryConsumer(
            CompactedClusterNodeStore compactedClusterNodeStore,
            @Qualifier("localMarkEventStoreCompacted") MarkEventStoreCompacted markEventStoreCompacted) {
        return new MarkEventStoreCompactedLocallyLogEntryConsumer(compactedClusterNodeStore, markEventStoreCompacted);
    }

    /**
     * Rejects a transformation for a context that has secondary nodes configured.
     * configured(context) runs lazily on subscription. If it returns false, the value passes the
     * filter and then() completes empty, meaning allowed. If it returns true, the value is
     * filtered out, the Mono turns empty and switchIfEmpty emits
     * TransformationNotAllowedException. The exception object is created each time the lambda
     * runs, even when it is not emitted.
     */
    @Bean
    public TransformationAllowed noSecondaryNodesValidation(SecondaryNodesConfigured secondaryNodesConfigured) {
        return context -> Mono.fromSupplier(() -> secondaryNodesConfigured.configured(context))
                              .filter(configured -> !configured)
                              .switchIfEmpty(Mono.error(new TransformationNotAllowedException(FileVersion.F(""))))
                              .then();
    }

    /**
     * A second TransformationAllowed bean, built from the contexts, replication group members,
     * channel provider and cluster controller.
     */
    @Bean
    public TransformationAllowed allNodesSupportTransformation(Contexts contexts,
            ReplicationGroupMembers replicationGroupMembers,
            ChannelProvider channelProvider,
            ClusterController clusterController) {
        return new AllNodesSupportTransformation(contexts,
                                                 replicationGroupMembers,
                                                 channelProvider,
                                                 clusterController);
    }

    /**
     * getMyName is called each time the supplier is asked, so the controller's current name is
     * returned rather than a value captured at startup.
     */
    @Bean
    public LocalNodeSupplier localNodeSupplier(GrpcRaftController grpcRaftController) {
        return grpcRaftController::getMyName;
    }

    /**
     * Collects the entry type names of all eight transformation log entry consumers in this file;
     * the returned predicate is true only for those names.
     */
    @Bean
    public NoEventStoreReplicationExclusions transformationExclusionsForNodesWithoutEventStore() {
        // The set is filled once here and never changed afterwards, so the predicate built from it
        // is fixed for the life of the bean. Some consumers expose ENTRY_TYPE and others
        // eventTypeName; both serve as entry type names.
        Set<String> eventStoreTransformationEventsToExclude = new HashSet<>();
        eventStoreTransformationEventsToExclude.add(ApplyTransformationLogEntryConsumer.ENTRY_TYPE);
        eventStoreTransformationEventsToExclude.add(CancelTransformationLogEntryConsumer.ENTRY_TYPE);
        eventStoreTransformationEventsToExclude.add(CompactEventStoreLogEntryConsumer.ENTRY_TYPE);
        eventStoreTransformationEventsToExclude.add(DeleteEventLogEntryConsumer.ENTRY_TYPE);
        eventStoreTransformationEventsToExclude.add(MarkEventStoreCompactedLocallyLogEntryConsumer.eventTypeName);
        eventStoreTransformationEventsToExclude.add(MarkTransformationAppliedLocallyLogEntryConsumer.eventTypeName);
        eventStoreTransformationEventsToExclude.add(ReplaceEventLogEntryConsumer.eventTypeName);
        eventStoreTransformationEventsToExclude.add(StartTransformationLogEntryConsumer.eventTypeName);

        return eventStoreTransformationEventsToExclude::contains;
    }

    /**
     * Resolves a replication group id to its member nodes, each adapted to
     * ReplicatingNodesProvider.Node.
     */
    @Bean
    public ReplicatingNodesProvider replicatingNodesProvider(ReplicationGroupProvider replicationGroupProvider,
            ReplicationGroupMembers replicationGroupMembers) {
        // replicationGroup(id) runs when the provider is called, not on subscription, because
        // Mono.just takes an already computed value; a null result would make Mono.just throw
        // NullPointerException at once. The member list is then flattened into a Flux with one
        // Node per member, and an empty list yields an empty Flux.
        return replicationGroupId -> Mono
                .just(replicationGroupProvider.replicationGroup(replicationGroupId))
                .flatMapMany(replicationGroup -> Flux.fromIterable(replicationGroupMembers.findByGroupId(
                        replicationGroup)))
                .map(replicationGroupMember -> new ReplicatingNodesProvider.Node() {
                    // Both accessors read the member on every call, so the Node delegates to that
                    // member object instead of copying its values.
                    @Override
                    public Role role() {
                        return replicationGroupMember.role();
                    }

                    @Override
                    public String id() {
                        return replicationGroupMember.nodeId();
                    }
                });
    }
}
