/*
 * Builds one Raft group for a given group id and node name as a GrpcRaftGroup, and returns it
 * through the RaftGroup interface. The constructor collects every collaborator once, and each call
 * to create passes the same shared instances into the new group. Only two pieces are built per
 * call: a ConfigurationChangeStore view bound to that group id, and the event store manager,
 * looked up from the application context. After the group is built, every LogEntryConsumer bean in
 * the context is registered on the group's local node before the group is handed back.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.cluster.AppendEntryFailureMetadataProvider;
import io.obrelia.axonserver.cluster.ConfigurationChangeStore;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NewConfigurationConsumer;
import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.config.FileSystemMonitor;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.config.RaftProperties;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChanges;
import io.obrelia.axonserver.enterprise.cluster.manager.EventStoreManager;
import io.obrelia.axonserver.enterprise.replication.AxonServerGrpcRaftClientFactory;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftGroup;
import io.obrelia.axonserver.enterprise.replication.NoEventStoreReplicationExclusions;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.enterprise.replication.SafepointProvider;
import io.obrelia.axonserver.enterprise.replication.SnapshotDataProviders;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.replication.RaftStates;
import io.obrelia.axonserver.replication.jpa.ConfigurationChangeStoreJpa;
import io.micrometer.core.instrument.MeterRegistry;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Spring singleton bean, so all fields below are shared by every group this factory creates,
 * across all group ids.
 */
@Component
public class GrpcRaftGroupFactory {

    private final RaftProperties raftProperties;
    /**
     * Source of the pending configuration change count that the per-group store reports, which is
     * kept apart from the JPA store used for the last applied index.
     */
    private final AdminConfigurationChanges adminConfigurationChanges;
    private final FileSystemMonitor fileSystemMonitor;
    /**
     * Handed as the same collection instance to every created group, so all groups share the
     * providers Spring collected at startup.
     */
    private final Collection<SnapshotDataProviders> snapshotDataProviders;
    private final ReplicationGroupController replicationGroupController;
    /**
     * Persists, per group id, the index of the last applied configuration change, and removes
     * those records on delete.
     */
    private final ConfigurationChangeStoreJpa configurationChangeStore;
    private final AxonServerGrpcRaftClientFactory grpcRaftClientFactory;
    private final Collection<NoEventStoreReplicationExclusions> replicationExclusions;
    private final RaftStates raftStates;
    private final Collection<AppendEntryFailureMetadataProvider> metadataProviders;
    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    private final ApplicationContext applicationContext;
    private final List<SafepointProvider> safepointProviders;
    /**
     * Injected by the "taskScheduler" qualifier and shared by all groups, so scheduled work from
     * every group runs on this one executor.
     */
    private final ScheduledExecutorService taskExecutor;
    private final NewConfigurationConsumer newConfigurationConsumer;
    private final PlatformTransactionManager transactionManager;
    private final MeterRegistry meterRegistry;
    private final MessagingPlatformConfiguration messagingPlatformConfiguration;

    /**
     * Stores references only, with no validation or copying, so nulls or empty collections from
     * the context pass through unchanged to each group built by create.
     */
    public GrpcRaftGroupFactory(RaftStates raftStateRepository,
                                MessagingPlatformConfiguration messagingPlatformConfiguration,
                                RaftProperties raftProperties,
                                AxonServerGrpcRaftClientFactory grpcRaftClientFactory,
                                ApplicationContext applicationContext,
                                PlatformTransactionManager transactionManager,
                                RaftGroupRepositoryManager raftGroupRepositoryManager,
                                Collection<SnapshotDataProviders> snapshotDataProviders,
                                NewConfigurationConsumer newConfigurationConsumer,
                                io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController replicationGroupController,
                                List<SafepointProvider> safepointProviders,
                                Collection<AppendEntryFailureMetadataProvider> metadataProviders,
                                Collection<NoEventStoreReplicationExclusions> replicationExclusions,
                                @Qualifier("taskScheduler") ScheduledExecutorService taskExecutor,
                                MeterRegistry meterRegistry,
                                ConfigurationChangeStoreJpa configurationChangeStore,
                                AdminConfigurationChanges adminConfigurationChanges,
                                FileSystemMonitor fileSystemMonitor) {
        // The parameter name differs from the field name; the same RaftStates instance is kept
        // under raftStates.
        this.raftStates = raftStateRepository;
        this.messagingPlatformConfiguration = messagingPlatformConfiguration;
        this.raftProperties = raftProperties;
        this.grpcRaftClientFactory = grpcRaftClientFactory;
        this.applicationContext = applicationContext;
        this.transactionManager = transactionManager;
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.snapshotDataProviders = snapshotDataProviders;
        this.newConfigurationConsumer = newConfigurationConsumer;
        this.replicationGroupController = replicationGroupController;
        this.safepointProviders = safepointProviders;
        this.metadataProviders = metadataProviders;
        this.replicationExclusions = replicationExclusions;
        this.taskExecutor = taskExecutor;
        this.meterRegistry = meterRegistry;
        this.configurationChangeStore = configurationChangeStore;
        this.adminConfigurationChanges = adminConfigurationChanges;
        this.fileSystemMonitor = fileSystemMonitor;
    }

    /**
     * Called once per group id and node pair; each call builds a fresh group object that shares
     * this factory's collaborators. The EventStoreManager is fetched from the context on every
     * call rather than held in a field, and getBean throws if no single matching bean exists, in
     * which case no group is built.
     */
    public RaftGroup create(String groupId, String node) {
        GrpcRaftGroup grpcRaftGroup = new GrpcRaftGroup(node,
                                                    groupId,
                                                    raftStates,
                                                    raftGroupRepositoryManager,
                                                    raftProperties,
                                                    snapshotDataProviders,
                                                    applicationContext.getBean(EventStoreManager.class),
                                                    grpcRaftClientFactory,
                                                    messagingPlatformConfiguration,
                                                    newConfigurationConsumer,
                                                    transactionManager,
                                                    replicationGroupController,
                                                    safepointProviders,
                                                    metadataProviders,
                                                    replicationExclusions,
                                                    taskExecutor,
                                                    meterRegistry,
                                                    new ConfigurationChangeStore() {

                                                        // Every method of this anonymous store captures
                                                        // groupId, so each group reads and writes only its
                                                        // own records even though the backing stores are
                                                        // shared across groups.
                                                        @Override
                                                        public long numberOfPendingConfigurationChanges() {
                                                            // A count of zero means the admin side holds no
                                                            // pending changes for this group id.
                                                            return adminConfigurationChanges.count(groupId);
                                                        }

                                                        @Override
                                                        public void delete() {
                                                            // Removes the stored configuration change data for
                                                            // this group id only; other groups sharing the JPA
                                                            // store are untouched.
                                                            configurationChangeStore.delete(groupId);
                                                        }

                                                        @Override
                                                        public void lastConfigurationChange(long index) {
                                                            // Setter half of the pair: records the log index of
                                                            // the last applied configuration change, which the
                                                            // getter below reads back for the same group id.
                                                            configurationChangeStore.lastAppliedConfigurationChange(
                                                                    groupId,
                                                                    index);
                                                        }

                                                        @Override
                                                        public long lastConfigurationChange() {
                                                            // Reads the value stored by the setter above; for
                                                            // example, after lastConfigurationChange(42) for
                                                            // group "g1", this call on the same group returns
                                                            // the value the JPA store holds for "g1".
                                                            return configurationChangeStore
                                                                    .lastAppliedConfigurationChange(groupId);
                                                        }
                                                    },
                                                    fileSystemMonitor::checkFreeSpace);
        // Runs after the constructor returns, because localNode() is only reachable on a built
        // group; getBeansOfType yields a name-to-bean map, and each bean is registered once on the
        // local node. With no such beans, the loop does nothing and the group has no entry
        // consumers.
        applicationContext.getBeansOfType(LogEntryConsumer.class)
                          .forEach((name, processor) -> grpcRaftGroup.localNode().registerEntryConsumer(processor));
        // The concrete GrpcRaftGroup is returned only as RaftGroup, so callers see just that
        // interface.
        return grpcRaftGroup;
    }
}
