/*
 * Wires the event store as layers of decorators. The primary EventStoreService runs calls through
 * metering, rate limiting, authorization, logging and then a proxy around the local service. The
 * local service is fast validation over replication over the multi-context store, which gets its
 * per-context stores from a disruptor-based factory. The snapshot data store providers fetch their
 * beans from the application context only when a replication group name is given. The append
 * pipeline mode and the event scheduler chain are also set up here.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.event.AuthorizingEventStoreService;
import io.obrelia.axonserver.enterprise.event.ContextEventStoreFactory;
import io.obrelia.axonserver.enterprise.event.CustomStorageTierDefinitionFactory;
import io.obrelia.axonserver.enterprise.event.DcbEventSchedulerService;
import io.obrelia.axonserver.enterprise.event.DisruptorContextEventStoreFactory;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.FastValidationEventStoreService;
import io.obrelia.axonserver.enterprise.event.LoggingDcbEventSchedulerService;
import io.obrelia.axonserver.enterprise.event.LoggingEventStoreService;
import io.obrelia.axonserver.enterprise.event.MeteredEventStoreService;
import io.obrelia.axonserver.enterprise.event.MultiContextEventStoreService;
import io.obrelia.axonserver.enterprise.event.ProxyEventStoreService;
import io.obrelia.axonserver.enterprise.event.RateLimitingEventStoreService;
import io.obrelia.axonserver.enterprise.event.ReplicatingEventStoreService;
import io.obrelia.axonserver.enterprise.event.TaskEventSchedulerService;
import io.obrelia.axonserver.enterprise.event.ValidatingEventSchedulerService;
import io.obrelia.axonserver.enterprise.event.internal.LeaderEventSource;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.enterprise.event.replication.ContextAwareLabelUpdateTracker;
import io.obrelia.axonserver.enterprise.event.replication.ContextAwareReplicationSequenceHeadStore;
import io.obrelia.axonserver.enterprise.event.replication.LabelUpdateTracker;
import io.obrelia.axonserver.enterprise.event.replication.ProtoEventTransactionReplicationConverter;
import io.obrelia.axonserver.enterprise.event.replication.ReplicationSequenceHeadStore;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.enterprise.replication.ContextReplicationIndexProvider;
import io.obrelia.axonserver.enterprise.replication.snapshot.DcbEventStoreSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.LabelUpdatesSnapshotDataStore;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineConfiguration;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineMode;
import io.obrelia.axonserver.limits.MessageThroughputLimiter;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.replication.ReplicationConsumerRegistry;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;
import io.obrelia.axonserver.replication.ReplicatorProvider;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.micrometer.core.instrument.MeterRegistry;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class EventStoreConfiguration {

    /**
     * Processor threshold for the pipeline mode: fewer available processors than this selects
     * SEQUENTIAL.
     */
    private static final int threadCount = 8;


    /**
     * The name lets dcbEventStoreService inject this bean by qualifier, since both beans share the
     * EventStoreService type.
     */
    @Bean("localDcbEventStoreService")
    public EventStoreService localDcbEventStoreService(MultiContextEventStoreService eventStore,
                                                       ReplicationConsumerRegistry replicationConsumerRegistry,
                                                       ReplicatorProvider replicatorProvider,
                                                       ReplicationSequenceHeadStore replicationSequenceHeadStore,
                                                       ContextRegistration contextRegistration,
                                                       LabelUpdateTracker labelUpdateTracker) {
        // Fast validation is the outer layer, so it sees each call before replication does; each
        // creation of this bean gets a new converter.
        return new FastValidationEventStoreService(new ReplicatingEventStoreService(replicationConsumerRegistry,
                                                                                    replicatorProvider,
                                                                                    eventStore,
                                                                                    new ProtoEventTransactionReplicationConverter(),
                                                                                    replicationSequenceHeadStore,
                                                                                    labelUpdateTracker,
                                                                                    contextRegistration));
    }

    @Bean
    public MultiContextEventStoreService multiContextEventStoreService(ContextRegistration contextRegistration,
                                                                       ReplicationGroupProvider replicationGroupProvider,
                                                                       ContextEventStoreFactory contextEventStoreFactory,
                                                                       ContextAwareReplicationSequenceHeadStore replicationSequenceHeadStore) {
        // Receives the context-aware head store bean defined below, along with the per-context
        // store factory.
        return new MultiContextEventStoreService(contextEventStoreFactory,
                                                 replicationGroupProvider,
                                                 replicationSequenceHeadStore,
                                                 contextRegistration);
    }

    @Bean
    public ContextAwareReplicationSequenceHeadStore contextAwareReplicationSequenceHeadStore(
            EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider,
            ContextRegistration contextRegistration,
            ContextReplicationIndexProvider contextReplicationIndexProvider) {
        return new ContextAwareReplicationSequenceHeadStore(embeddedDBPropertiesProvider,
                                                            contextRegistration,
                                                            contextReplicationIndexProvider);
    }

    /**
     * The eviction interval defaults to PT5M, which is ISO-8601 for five minutes; it goes to the
     * factory together with the append pipeline configuration bean below.
     */
    @Bean
    public ContextEventStoreFactory contextEventStoreFactory(MeterRegistry meterRegistry,
                                                             FileSystemMonitor fileSystemMonitor,
                                                             EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider,
                                                             CustomStorageTierDefinitionFactory customStorageTierDefinitionFactory,
                                                             @Value("${obrelia.axonserver.eventstore.eviction-check-interval:PT5M}") Duration evictionCheckInterval,
                                                             PipelineConfiguration appendPipelineConfiguration) {
        return new DisruptorContextEventStoreFactory(meterRegistry,
                                                     fileSystemMonitor,
                                                     embeddedDBPropertiesProvider,
                                                     customStorageTierDefinitionFactory,
                                                     evictionCheckInterval,
                                                     appendPipelineConfiguration);
    }

    @Bean
    public SnapshotDataStoreProvider labelUpdatesSnapshotDataStoresProvider(ApplicationContext applicationContext,
                                                                            Contexts contexts) {
        // Each call creates a new LabelUpdatesSnapshotDataStore for one replication group, and
        // fetches the multi-context store and label tracker beans only then, not while this
        // provider bean is being built.
        return replicationGroupName -> new LabelUpdatesSnapshotDataStore(replicationGroupName,
                                                                         contexts,
                                                                         applicationContext.getBean(
                                                                                 MultiContextEventStoreService.class),
                                                                         applicationContext.getBean(
                                                                                 ContextAwareLabelUpdateTracker.class));
    }


    @Bean
    public DcbEventSchedulerService dcbEventSchedulerService(TaskPublisher taskPublisher, Contexts contexts) {
        // Scheduling calls go to logging first, then to validation against contexts, then to the
        // task-based scheduler that holds the TaskPublisher.
        return new LoggingDcbEventSchedulerService(new ValidatingEventSchedulerService(
                new TaskEventSchedulerService(taskPublisher, contexts),
                contexts));
    }

    @Bean
    public PipelineConfiguration appendPipelineConfiguration(
            @Value("${obrelia.axonserver.eventstore.pipeline.mode:#{null}}") PipelineMode pipelineMode,
            @Value("${obrelia.axonserver.eventstore.pipeline.capacity:32}") int capacity) {
        // An explicit mode skips this check; otherwise 4 processors give 4 < 8, which selects
        // SEQUENTIAL, and 8 or more select DISRUPTOR.
        if (pipelineMode == null) {
            if (Runtime.getRuntime().availableProcessors() < threadCount) {
                pipelineMode = PipelineMode.SEQUENTIAL;
            } else {
                pipelineMode = PipelineMode.DISRUPTOR;
            }
        }

        return new PipelineConfiguration(pipelineMode, capacity);
    }

    @Bean
    public SnapshotDataStoreProvider eventStoreSnapshotDataStoresProvider(ApplicationContext applicationContext,
                                                                          Contexts contexts) {
        // Uses the same lazy lookup as the label updates provider, creating a
        // DcbEventStoreSnapshotDataStore for each group from the multi-context store and the
        // ReplicationSequenceHeadStore bean.
        return replicationGroupName -> new DcbEventStoreSnapshotDataStore(replicationGroupName,
                                                                          contexts,
                                                                          applicationContext.getBean(
                                                                                  MultiContextEventStoreService.class),
                                                                          applicationContext.getBean(
                                                                                  ReplicationSequenceHeadStore.class));
    }

    /**
     * Marked primary, so unqualified EventStoreService injections get this decorated chain, not
     * the local service.
     */
    @Primary
    @Bean
    public EventStoreService dcbEventStoreService(@Qualifier("localDcbEventStoreService") EventStoreService localEventStoreService,
                                                  ContextLeaderProvider contextLeaderProvider,
                                                  LeaderEventSource leaderEventSource,
                                                  Contexts contexts,
                                                  ContextRegistration contextRegistration,
                                                  MeterFactory meterFactory,
                                                  MessageThroughputLimiter messageThroughputLimiter) {
        // Metering sees each call first, then rate limiting, authorization with contexts and
        // logging; the proxy is innermost and receives the local service, the leader provider and
        // the leader event source.
        return new MeteredEventStoreService(
                new RateLimitingEventStoreService(
                        new AuthorizingEventStoreService(new LoggingEventStoreService(
                                new ProxyEventStoreService(localEventStoreService,
                                                           contextLeaderProvider,
                                                           leaderEventSource)),
                                                         contexts),
                        messageThroughputLimiter),
                contextRegistration,
                meterFactory);
    }
}
