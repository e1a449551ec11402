/*
 * Runs several raft nodes of one group inside the test JVM, each a Member that holds its own
 * in-memory log, election store, processor store and scheduler, and is both the RaftGroup and the
 * SnapshotManager of its RaftNode. Nodes reach each other only through InProcessPeer objects,
 * which look up the target Member by node id on every call and run the call on a single thread of
 * their own. Append and snapshot replies go back to the sender through the listeners it registered
 * on that peer. The state a Member's consumer builds, the list of applied values, is also what it
 * streams and rebuilds as its snapshot.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.election.ElectionStore;
import io.obrelia.axonserver.cluster.replication.InMemoryLogEntryStore;
import io.obrelia.axonserver.cluster.replication.LogEntryStore;
import io.obrelia.axonserver.cluster.scheduler.DefaultScheduler;
import io.obrelia.axonserver.cluster.scheduler.Scheduler;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotManager;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Several raft nodes of one group in this process, with in-memory stores, reaching each other through peers that
 * call the other node on a thread of their own, as a network would.
 */
class InProcessCluster implements AutoCloseable {

    /**
     * GROUP is the group id of every store, scheduler and configuration here; VALUE is the entry
     * type each Member's consumer takes and the type written into snapshot objects.
     */
    static final String GROUP = "default";
    static final String VALUE = "value";
    /**
     * Keyed by node id. Peers resolve their target through this map when a call runs, not when the
     * peer is built.
     */
    final Map<String, Member> members = new ConcurrentHashMap<>();
    /**
     * Gathers the network thread of every peer so that close can shut them all down.
     */
    private final List<ExecutorService> executors = new CopyOnWriteArrayList<>();

    /**
     * Every member gets the same full list of nodes, all PRIMARY. The shown peers never read the
     * host or port.
     */
    InProcessCluster(String... nodeIds) {
        List<Node> nodes = new ArrayList<>();
        for (String nodeId : nodeIds) {
            nodes.add(Node.newBuilder().setNodeId(nodeId).setNodeName(nodeId).setHost("localhost").setPort(1)
                          .setRole(Role.PRIMARY).build());
        }
        // The node list is complete before any member is built, so each member starts knowing the
        // whole group.
        for (String nodeId : nodeIds) {
            members.put(nodeId, new Member(nodeId, nodes));
        }
    }

    Member member(String nodeId) {
        return members.get(nodeId);
    }

    /**
     * During a change of term more than one node may report itself leader, which is why the tests
     * wait until this list has exactly one entry.
     */
    List<Member> leaders() {
        return members.values().stream().filter(member -> member.node.isLeader()).collect(Collectors.toList());
    }

    @Override
    public void close() {
        // Nodes are stopped before their schedulers shut down, so a stopping node can still use
        // its scheduler.
        members.values().forEach(member -> {
            member.node.stop();
            member.scheduler.shutdown();
        });
        // shutdownNow drops calls still queued on the peer threads instead of running them.
        executors.forEach(ExecutorService::shutdownNow);
    }

    /**
     * Passed to RaftNode twice, as its RaftGroup and as its SnapshotManager, so the node's stores
     * and its snapshot data all come from this object.
     */
    class Member implements RaftGroup, SnapshotManager {

        final String nodeId;
        /**
         * The UTF-8 data of each VALUE entry, in the order applied; the tests compare these lists
         * across members.
         */
        final List<String> applied = new CopyOnWriteArrayList<>();
        final LogEntryStore log = new InMemoryLogEntryStore(GROUP);
        final Scheduler scheduler = new DefaultScheduler(GROUP);
        /**
         * Volatile because the configuration-change callback given to RaftNode replaces it while
         * groupMembers reads it from other threads.
         */
        private volatile List<Node> configuration;
        private final ElectionStore electionStore = new MemoryElectionStore();
        /**
         * Shares this member's scheduler with the RaftNode.
         */
        private final LogEntryProcessor processor = new LogEntryProcessor(new MemoryProcessorStore(), scheduler);
        private final Map<String, RaftPeer> peers = new ConcurrentHashMap<>();
        final RaftNode node;

        Member(String nodeId, List<Node> configuration) {
            this.nodeId = nodeId;
            this.configuration = configuration;
            // The last argument swaps in the node list of every configuration the node applies.
            this.node = new RaftNode(nodeId, this, scheduler, this, config -> this.configuration = config.getNodesList());
            node.registerEntryConsumer(new LogEntryConsumer() {
                @Override
                public String entryType() {
                    return VALUE;
                }

                @Override
                public void consumeLogEntry(String groupId, Entry entry) {
                    applied.add(entry.getSerializedObject().getData().toStringUtf8());
                }
            });
        }

        @Override
        public RaftNode localNode() {
            return node;
        }

        @Override
        public RaftConfiguration raftConfiguration() {
            // A new object on each call, but groupMembers reads the configuration field live, so
            // it reflects the latest change.
            return new RaftConfiguration() {
                public String groupId() {
                    return GROUP;
                }

                public List<Node> groupMembers() {
                    return configuration;
                }

                // well above the heartbeat, so that a loaded machine does not start elections by itself
                public int minElectionTimeout() {
                    return 1000;
                }

                public int maxElectionTimeout() {
                    return 2000;
                }

                public int heartbeatTimeout() {
                    return 50;
                }

                public int maxEntriesPerBatch() {
                    return 5;
                }

                public int maxReplicationRound() {
                    return 10;
                }

                public int flowBuffer() {
                    return 100;
                }
            };
        }

        @Override
        public LogEntryStore localLogEntryStore() {
            return log;
        }

        @Override
        public ElectionStore localElectionStore() {
            return electionStore;
        }

        @Override
        public LogEntryProcessor logEntryProcessor() {
            return processor;
        }

        @Override
        public ConfigurationChangeStore configurationChangeStore() {
            return null;
        }

        @Override
        public void resetConfigurationChangeIndex() {
        }

        @Override
        public RaftPeer peer(Node node) {
            // computeIfAbsent keeps one peer, and so one network thread, per remote node id for
            // the life of the member.
            return peers.computeIfAbsent(node.getNodeId(), id -> new InProcessPeer(node));
        }

        // the state of this member's consumer is its snapshot

        @Override
        public void clear() {
            // Empties the consumer state so that applySnapshotData can rebuild it from the
            // snapshot objects alone.
            applied.clear();
        }

        @Override
        public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
            // Ignores the context: the snapshot is always every applied value, one
            // SerializedObject each, in applied order.
            return Flux.fromIterable(applied).map(value -> SerializedObject.newBuilder().setType(VALUE)
                    .setData(com.google.protobuf.ByteString.copyFromUtf8(value)).build());
        }

        @Override
        public Mono<Void> applySnapshotData(SerializedObject snapshotData, Role role) {
            // Appends, so after clear the list ends up in the order the objects arrive; the role
            // is not used.
            return Mono.fromRunnable(() -> applied.add(snapshotData.getData().toStringUtf8()));
        }

        @Override
        public Flux<SerializedObject> streamAppendOnlyData(SnapshotContext context) {
            return Flux.empty();
        }
    }

    /**
     * One single-threaded executor per peer keeps requests to one target in the order they were
     * sent, as one connection would.
     */
    private class InProcessPeer implements RaftPeer {

        private final Node node;
        private final ExecutorService network = Executors.newSingleThreadExecutor();
        private final List<Consumer<AppendEntriesResponse>> appendListeners = new CopyOnWriteArrayList<>();
        private final List<Consumer<InstallSnapshotResponse>> snapshotListeners = new CopyOnWriteArrayList<>();

        InProcessPeer(Node node) {
            this.node = node;
            executors.add(network);
        }

        private RaftNode target() {
            return members.get(node.getNodeId()).node;
        }

        public String nodeId() {
            return node.getNodeId();
        }

        public String nodeName() {
            return node.getNodeName();
        }

        public Role role() {
            return node.getRole();
        }

        /**
         * The vote is computed on the peer thread, and the future completes with the target's own
         * response.
         */
        public CompletableFuture<RequestVoteResponse> requestVote(RequestVoteRequest request) {
            return CompletableFuture.supplyAsync(() -> target().requestVote(request), network);
        }

        public CompletableFuture<RequestVoteResponse> requestPreVote(RequestVoteRequest request) {
            return CompletableFuture.supplyAsync(() -> target().requestPreVote(request), network);
        }

        /**
         * Returns at once. The reply reaches the sender only through the registered listeners, on
         * the peer thread.
         */
        public void appendEntries(AppendEntriesRequest request) {
            network.execute(() -> {
                AppendEntriesResponse response = target().appendEntries(request);
                appendListeners.forEach(listener -> listener.accept(response));
            });
        }

        public void installSnapshot(InstallSnapshotRequest request) {
            network.execute(() -> {
                InstallSnapshotResponse response = target().installSnapshot(request);
                snapshotListeners.forEach(listener -> listener.accept(response));
            });
        }

        public Registration registerAppendEntriesResponseListener(Consumer<AppendEntriesResponse> listener) {
            appendListeners.add(listener);
            // The returned Registration removes exactly this listener.
            return () -> appendListeners.remove(listener);
        }

        public Registration registerInstallSnapshotResponseListener(Consumer<InstallSnapshotResponse> listener) {
            snapshotListeners.add(listener);
            return () -> snapshotListeners.remove(listener);
        }
    }

    /**
     * Term and vote live in fields of the Member, so they survive a stop and start of its node but
     * not a new cluster.
     */
    private static class MemoryElectionStore implements ElectionStore {

        private volatile long term;
        private volatile String votedFor;

        public long currentTerm() {
            return term;
        }

        public void updateCurrentTerm(long term) {
            this.term = term;
        }

        public String votedFor() {
            return votedFor;
        }

        public void markVotedFor(String candidateId) {
            this.votedFor = candidateId;
        }

        public void delete() {
        }
    }

    /**
     * Each TermIndex is replaced whole, so a reader gets the index and term of the same update.
     */
    private static class MemoryProcessorStore implements ProcessorStore {

        private volatile TermIndex commit = new TermIndex();
        private volatile TermIndex lastApplied = new TermIndex();

        public TermIndex lastApplied() {
            return lastApplied;
        }

        public String groupId() {
            return GROUP;
        }

        public long lastAppliedIndex() {
            return lastApplied.getIndex();
        }

        public long lastAppliedTerm() {
            return lastApplied.getTerm();
        }

        public long commitIndex() {
            return commit.getIndex();
        }

        public void updateCommit(long commitIndex, long commitTerm) {
            // TermIndex takes the term first, the reverse of this method's parameters.
            commit = new TermIndex(commitTerm, commitIndex);
        }

        public long commitTerm() {
            return commit.getTerm();
        }

        public void updateLastApplied(long lastApplied, long lastAppliedTerm) {
            this.lastApplied = new TermIndex(lastAppliedTerm, lastApplied);
        }

        public void reset() {
            updateCommit(0, 0);
            updateLastApplied(0, 0);
        }
    }
}
