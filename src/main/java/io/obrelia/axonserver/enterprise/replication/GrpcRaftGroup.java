/*
 * Wires a RaftNode for one group out of per-group parts. A JPA-backed state controller serves as
 * both election store and apply state, alongside an in-memory log, a scheduler shared by the log
 * entry processor and the node, peers created on demand, and a snapshot manager over the
 * providers' data stores. Construction order matters: state is loaded and reset before the
 * periodic save is scheduled, and the processor and scheduler exist before the node that uses
 * them. Timing and batch settings and the member list are read on each call, so changes to them
 * take effect without rebuilding the group.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.cluster.AppendEntryFailureMetadataProvider;
import io.obrelia.axonserver.cluster.ConfigurationChangeStore;
import io.obrelia.axonserver.cluster.LogEntryProcessor;
import io.obrelia.axonserver.cluster.NewConfigurationConsumer;
import io.obrelia.axonserver.cluster.RaftConfiguration;
import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.cluster.RaftPeer;
import io.obrelia.axonserver.cluster.election.ElectionStore;
import io.obrelia.axonserver.cluster.grpc.GrpcRaftPeer;
import io.obrelia.axonserver.cluster.replication.InMemoryLogEntryStore;
import io.obrelia.axonserver.cluster.replication.LogEntryStore;
import io.obrelia.axonserver.cluster.scheduler.DefaultScheduler;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotManager;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.config.RaftProperties;
import io.obrelia.axonserver.enterprise.cluster.manager.EventStoreManager;
import io.obrelia.axonserver.enterprise.jpa.JpaRaftStateController;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.replication.RaftStates;
import io.micrometer.core.instrument.MeterRegistry;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.springframework.transaction.PlatformTransactionManager;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * A replication group on this node: its raft node, its term, vote and apply state in the control database, its
 * members as stored for the group, peers reached over the internal gRPC port, and snapshots made of the data stores
 * of the group. The log is kept in memory (the segment-file log stores can't open a segment, their file mode is a
 * wiped string), so the apply state starts again from the beginning of the log when the group is created.
 */
public class GrpcRaftGroup implements RaftGroup {

    private final String groupId;
    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    private final RaftProperties raftProperties;
    private final AxonServerGrpcRaftClientFactory grpcRaftClientFactory;
    private final ConfigurationChangeStore configurationChangeStore;
    private final JpaRaftStateController raftState;
    private final LogEntryStore logEntryStore;
    private final LogEntryProcessor logEntryProcessor;
    private final Map<String, RaftPeer> peers = new ConcurrentHashMap<>();
    private final RaftNode localNode;

    public GrpcRaftGroup(String nodeId,
                         String groupId,
                         RaftStates raftStates,
                         RaftGroupRepositoryManager raftGroupRepositoryManager,
                         RaftProperties raftProperties,
                         Collection<SnapshotDataProviders> snapshotDataProviders,
                         EventStoreManager eventStoreManager,
                         AxonServerGrpcRaftClientFactory grpcRaftClientFactory,
                         MessagingPlatformConfiguration messagingPlatformConfiguration,
                         NewConfigurationConsumer newConfigurationConsumer,
                         PlatformTransactionManager transactionManager,
                         ReplicationGroupController replicationGroupController,
                         List<SafepointProvider> safepointProviders,
                         Collection<AppendEntryFailureMetadataProvider> metadataProviders,
                         Collection<NoEventStoreReplicationExclusions> replicationExclusions,
                         ScheduledExecutorService taskExecutor,
                         MeterRegistry meterRegistry,
                         ConfigurationChangeStore configurationChangeStore,
                         Consumer<Path> freeSpaceCheck) {
        this.groupId = groupId;
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.raftProperties = raftProperties;
        this.grpcRaftClientFactory = grpcRaftClientFactory;
        this.configurationChangeStore = configurationChangeStore;
        // The controller is bound to this group id and loaded from RaftStates before anything
        // reads it.
        this.raftState = new JpaRaftStateController(groupId, raftStates);
        raftState.loadState();
        // the log starts empty: nothing of it is committed or applied yet
        raftState.reset();
        // Dirty state is flushed every second after a one-second initial delay, so a change can
        // stay unsaved for up to about a second.
        taskExecutor.scheduleWithFixedDelay(raftState::saveIfDirty, 1, 1, TimeUnit.SECONDS);
        this.logEntryStore = new InMemoryLogEntryStore(groupId);
        // One scheduler is passed to both the log entry processor and the raft node.
        DefaultScheduler scheduler = new DefaultScheduler(groupId);
        this.logEntryProcessor = new LogEntryProcessor(raftState, scheduler);
        // A provider may supply several stores for the group. The flattened list is sorted by
        // order() ascending, and ties keep provider order because the sort is stable. This order
        // decides both the snapshot streaming order and the apply order.
        List<SnapshotDataStore> dataStores = snapshotDataProviders.stream()
                                                                  .flatMap(provider -> provider.apply(groupId).stream())
                                                                  .sorted(Comparator.comparingInt(SnapshotDataStore::order))
                                                                  .toList();
        this.localNode = new RaftNode(nodeId, this, scheduler, new DataStoresSnapshotManager(dataStores),
                                      newConfigurationConsumer);
    }

    @Override
    public RaftNode localNode() {
        return localNode;
    }

    @Override
    public RaftConfiguration raftConfiguration() {
        // Each call returns a new view whose getters read live values, so nothing is fixed when
        // the configuration is taken.
        return new RaftConfiguration() {
            @Override
            public String groupId() {
                return groupId;
            }

            @Override
            public List<Node> groupMembers() {
                // Members are read from the repository every time, so an update such as the one in
                // initRaftGroup is seen on the next read.
                return raftGroupRepositoryManager.get(groupId);
            }

            @Override
            public int minElectionTimeout() {
                return raftProperties.getMinElectionTimeout();
            }

            @Override
            public int maxElectionTimeout() {
                return raftProperties.getMaxElectionTimeout();
            }

            @Override
            public int heartbeatTimeout() {
                return raftProperties.getHeartbeatTimeout();
            }

            @Override
            public int maxEntriesPerBatch() {
                return raftProperties.getMaxEntriesPerBatch();
            }

            @Override
            public int maxReplicationRound() {
                return raftProperties.getMaxReplicationRound();
            }

            @Override
            public int flowBuffer() {
                return raftProperties.getFlowBuffer();
            }
        };
    }

    @Override
    public LogEntryStore localLogEntryStore() {
        return logEntryStore;
    }

    @Override
    public ElectionStore localElectionStore() {
        // The same state object also backs the log entry processor, so election and apply state
        // are loaded and saved together.
        return raftState;
    }

    @Override
    public LogEntryProcessor logEntryProcessor() {
        return logEntryProcessor;
    }

    @Override
    public ConfigurationChangeStore configurationChangeStore() {
        return configurationChangeStore;
    }

    @Override
    public void resetConfigurationChangeIndex() {
        // Writes to the shared ConfigurationChangeStore, so every holder of that store sees index
        // 0 afterwards.
        configurationChangeStore.lastConfigurationChange(0);
    }

    @Override
    public RaftPeer peer(Node node) {
        // Peers are cached by node id. A later call with a different Node for the same id reuses
        // the peer built from the first one.
        return peers.computeIfAbsent(node.getNodeId(), id -> new GrpcRaftPeer(node, grpcRaftClientFactory));
    }

    /**
     * The snapshot of the group is the data of its data stores, in their order.
     */
    private static class DataStoresSnapshotManager implements SnapshotManager {

        /**
         * Kept as given, already sorted by order().
         */
        private final List<SnapshotDataStore> dataStores;

        DataStoresSnapshotManager(List<SnapshotDataStore> dataStores) {
            this.dataStores = dataStores;
        }

        @Override
        public void clear() {
            // Every store is cleared, in list order.
            dataStores.forEach(SnapshotDataStore::clear);
        }

        @Override
        public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
            // concat subscribes to each store's stream only after the previous one completes, so
            // data arrives store by store in list order.
            return Flux.concat(dataStores.stream().map(store -> store.streamSnapshotData(context)).toList());
        }

        @Override
        public Mono<Void> applySnapshotData(SerializedObject snapshotData, Role role) {
            // The work runs when the returned Mono is subscribed, not when this method is called.
            // Each item goes to every store that accepts its type, so several stores may apply it
            // and an item no store accepts is dropped.
            return Mono.fromRunnable(() -> {
                for (SnapshotDataStore store : dataStores) {
                    if (store.canApplySnapshotData(snapshotData.getType())) {
                        // A store that throws stops the loop: later stores never get the item, and
                        // the Mono completes with that error.
                        store.applySnapshotData(snapshotData, role);
                    }
                }
            });
        }

        @Override
        public Flux<SerializedObject> streamAppendOnlyData(SnapshotContext context) {
            // The same store-by-store concatenation, over streamEventStoreData for the append-only
            // part.
            return Flux.concat(dataStores.stream().map(store -> store.streamEventStoreData(context)).toList());
        }
    }
}
