/*
 * Wraps one member of a raft group: it keeps the current MembershipState in an atomic reference
 * and passes it every request from the other members and every append from this node. updateState
 * swaps states after checking that the caller saw the current one, stopping the old state before
 * starting the new one and then telling the listeners. start runs the log entry processor, which
 * hands committed entries to applyEntry; configuration entries go to the new configuration
 * consumer, other entries to the consumers registered for their type.
 */
package io.obrelia.axonserver.cluster;

import com.google.protobuf.ByteString;
import io.obrelia.axonserver.cluster.configuration.current.CachedCurrentConfiguration;
import io.obrelia.axonserver.cluster.exception.ConcurrentMembershipStateModificationException;
import io.obrelia.axonserver.cluster.exception.LogEntryApplyException;
import io.obrelia.axonserver.cluster.scheduler.Scheduler;
import io.obrelia.axonserver.cluster.snapshot.SnapshotManager;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * This node's member of a raft group: it holds the current {@link MembershipState}, hands it the requests of the
 * other members, changes it and applies the committed entries to the registered log entry consumers.
 */
public class RaftNode {

    private static final Logger logger = LoggerFactory.getLogger(RaftNode.class);
    private final String nodeId;
    private final RaftGroup raftGroup;
    private final NewConfigurationConsumer newConfigurationConsumer;
    private final CurrentConfiguration currentConfiguration;
    private final MembershipStateFactory stateFactory;
    /**
     * Always holds a state: idle from construction, replaced only by updateState.
     */
    private final AtomicReference<MembershipState> state = new AtomicReference<>();
    private final List<LogEntryConsumer> entryConsumers = new CopyOnWriteArrayList<>();
    private final List<Consumer<StateChanged>> stateChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Id of the known leader; null after every state change until a state sets it again.
     */
    private volatile String leader;
    /**
     * Time from System.currentTimeMillis of the last setLeader call.
     */
    private volatile long lastLeaderHeartbeat;

    public RaftNode(String nodeId, RaftGroup raftGroup, Scheduler scheduler, SnapshotManager snapshotManager,
                    NewConfigurationConsumer newConfigurationConsumer) {
        this.nodeId = nodeId;
        this.raftGroup = raftGroup;
        this.newConfigurationConsumer = newConfigurationConsumer;
        this.currentConfiguration = new CachedCurrentConfiguration(raftGroup);
        this.stateFactory = new DefaultMembershipStateFactory(raftGroup, this::updateState, scheduler,
                                                              snapshotManager, new DefaultResponseFactory(raftGroup),
                                                              currentConfiguration);
        // Set directly rather than through updateState, so the idle state is never started here.
        state.set(stateFactory.idleState("not started"));
        registerEntryConsumer(new LogEntryConsumer() {
            @Override
            public String entryType() {
                return LogEntryApplyException.decodeString("");
            }

            @Override
            public void consumeLogEntry(String groupId, Entry entry) {
                String data = entry.getSerializedObject().getData().toStringUtf8();
                // The entry's data is read as UTF-8 and parsed as a decimal index; data that is
                // not a number makes parseLong throw.
                raftGroup.configurationChangeStore().lastConfigurationChange(Long.parseLong(data));
            }
        });
    }

    /**
     * Starts applying the committed entries and follows; a node that the configuration does not name yet is a
     * prospect, a secondary node follows without voting.
     */
    public synchronized void start() {
        // The processor gets the log iterator factory, the apply step and a fallback that moves
        // this node to the fatal state when applying fails.
        raftGroup.logEntryProcessor().start(raftGroup.localLogEntryStore()::createIterator, this::applyEntry,
                                            () -> updateState(state.get(), stateFactory.fatalState(
                                                    "applying the log failed"), "apply failed"));
        Optional<Node> me = currentConfiguration.groupMembers().stream()
                                                .filter(node -> node.getNodeId().equals(nodeId))
                                                .findFirst();
        // Not listed in the configuration means prospect; listed with the SECONDARY role means
        // secondary; any other listing means follower.
        MembershipState initial = me.isEmpty() ? stateFactory.prospectState()
                : Role.SECONDARY.equals(me.get().getRole()) ? stateFactory.secondaryState()
                : stateFactory.followerState();
        updateState(state.get(), initial, "started");
    }

    public synchronized void stop() {
        updateState(state.get(), stateFactory.idleState("stopped"), "stopped");
        raftGroup.logEntryProcessor().stop();
    }

    synchronized void updateState(MembershipState from, MembershipState to, String cause) {
        MembershipState current = state.get();
        // The caller's idea of the current state must match, so a state that was already replaced
        // cannot change the state again.
        if (from != current) {
            throw new ConcurrentMembershipStateModificationException(
                    groupId() + ": state is " + current.state() + ", not " + from.state());
        }
        // The old state is stopped before the new one is set, so its timers and listeners end
        // before the next state acts.
        current.stop();
        // The leader is cleared on every change; a new leader state sets itself again in start.
        leader = null;
        state.set(to);
        StateChanged change = new StateChanged(groupId(), nodeId, current, to, cause, currentTerm());
        logger.info("{}", change);
        // The new state is set before it starts, so a lookup during its start already finds it;
        // isLeader also asks that it is active.
        to.start();
        // Listeners run after the new state has started, on the thread that made the change.
        stateChangeListeners.forEach(listener -> listener.accept(change));
    }

    private void applyEntry(Entry entry) {
        if (entry.hasNewConfiguration()) {
            // The new configuration is stored first and the cached configuration refreshed after,
            // so later lookups see the members it names.
            newConfigurationConsumer.consume(entry.getNewConfiguration());
            currentConfiguration.refresh();
        } else if (entry.hasSerializedObject()) {
            for (LogEntryConsumer consumer : entryConsumers) {
                if (consumer.entryType().equals(entry.getSerializedObject().getType())) {
                    // Every consumer registered for the entry's type gets it in turn, and
                    // blockLast waits until its work completes before the next entry is applied.
                    consumer.consume(groupId(), entry).blockLast();
                }
            }
        }
    }

    public Registration registerStateChangeListener(Consumer<StateChanged> listener) {
        stateChangeListeners.add(listener);
        // The returned registration removes the listener again; CopyOnWriteArrayList lets it be
        // removed while changes are being reported.
        return () -> stateChangeListeners.remove(listener);
    }

    public Registration registerEntryConsumer(LogEntryConsumer consumer) {
        entryConsumers.add(consumer);
        return () -> entryConsumers.remove(consumer);
    }

    /**
     * Appends an entry, if this node leads the group.
     *
     * @return a future that completes when the entry is committed and applied here
     */
    public CompletableFuture<Void> appendEntry(String entryType, byte[] data) {
        // Fails without throwing when this node does not lead; the message names the known leader,
        // which may be null.
        if (!(state.get() instanceof LeaderState leaderState)) {
            return CompletableFuture.failedFuture(new IllegalStateException(
                    nodeId + " is not the leader of " + groupId() + ", " + leader + " is"));
        }
        return leaderState.appendEntry(SerializedObject.newBuilder()
                                                       .setType(entryType)
                                                       .setData(ByteString.copyFrom(data))
                                                       .build());
    }

    /**
     * Reserves the log index of an entry, if this node leads the group; {@link #appendEntry(String, PreparedEntry)}
     * writes it.
     */
    public PreparedEntry prepareEntry(String entryType, byte[] data) {
        // Throws rather than failing a future, because a PreparedEntry and not a future is
        // returned.
        if (!(state.get() instanceof LeaderState leaderState)) {
            throw new IllegalStateException(nodeId + " is not the leader of " + groupId() + ", " + leader + " is");
        }
        return leaderState.prepareEntry(SerializedObject.newBuilder()
                                                        .setType(entryType)
                                                        .setData(ByteString.copyFrom(data))
                                                        .build());
    }

    /**
     * Appends an entry prepared by {@link #prepareEntry(String, byte[])}, if this node still leads the group.
     *
     * @return a future that completes when the entry is committed and applied here
     */
    public CompletableFuture<Void> appendEntry(String entryType, PreparedEntry entry) {
        if (!(state.get() instanceof LeaderState leaderState)) {
            return CompletableFuture.failedFuture(new IllegalStateException(
                    nodeId + " is not the leader of " + groupId() + ", " + leader + " is"));
        }
        return leaderState.appendEntry(entry);
    }

    /**
     * Handed to whatever state is current; LeaderState turns it into a configuration entry.
     */
    public CompletableFuture<ConfigChangeResult> addNode(Node node) {
        return state.get().addServer(node);
    }

    public CompletableFuture<ConfigChangeResult> removeNode(String nodeId) {
        return state.get().removeServer(nodeId);
    }

    /**
     * The request handlers hold the node's lock, so a request never reaches a state while
     * updateState swaps it.
     */
    public synchronized AppendEntriesResponse appendEntries(AppendEntriesRequest request) {
        return state.get().appendEntries(request);
    }

    public synchronized InstallSnapshotResponse installSnapshot(InstallSnapshotRequest request) {
        return state.get().installSnapshot(request);
    }

    public synchronized RequestVoteResponse requestVote(RequestVoteRequest request) {
        return state.get().requestVote(request);
    }

    public synchronized RequestVoteResponse requestPreVote(RequestVoteRequest request) {
        return state.get().requestPreVote(request);
    }

    /**
     * The leader hands over: a follower starts an election at once.
     */
    public synchronized void timeoutNow() {
        // Only a follower reacts; a node in any other state ignores the request.
        if (state.get().state() == MembershipState.State.FOLLOWER) {
            updateState(state.get(), stateFactory.candidateState(), "timeout now");
        }
    }

    /**
     * A leader steps down; it follows until the next election.
     */
    public synchronized void becomeFollower() {
        // Moves to the follower state from whatever state is current.
        updateState(state.get(), stateFactory.followerState(), "requested to follow");
    }

    /**
     * Stops taking part in the group until it is started again.
     */
    public synchronized void markFatal() {
        updateState(state.get(), stateFactory.fatalState("marked fatal"), "marked fatal");
    }

    /**
     * Removes the log entries that are applied and older than the given time.
     */
    public void forceLogCleaning(long time, TimeUnit timeUnit) {
        // The cleaning reads the last applied index when it runs, so entries not yet applied are
        // kept.
        raftGroup.localLogEntryStore().clearOlderThan(time, timeUnit,
                                                      raftGroup.logEntryProcessor()::lastAppliedIndex);
    }

    public boolean isHealthy(BiConsumer<String, String> statusSetter) {
        return state.get().health(statusSetter);
    }

    MembershipState membershipState() {
        return state.get();
    }

    void setLeader(String leader) {
        this.leader = leader;
        this.lastLeaderHeartbeat = System.currentTimeMillis();
    }

    /**
     * @return the time in milliseconds when this node last heard from the leader
     */
    public long lastLeaderHeartbeat() {
        return lastLeaderHeartbeat;
    }

    /**
     * @return true if this node leads, or heard from its leader within the maximum election timeout
     */
    public boolean isConnected() {
        // With a maximum election timeout of 5000 ms, a node last hearing from its leader 3000 ms
        // ago is connected; after 6000 ms it is not.
        return isLeader() || (leader != null && System.currentTimeMillis() - lastLeaderHeartbeat
                < raftGroup.raftConfiguration().maxElectionTimeout());
    }

    /**
     * @return true if this node can serve the clients of its group's contexts: it leads, or hears from its leader
     */
    public boolean isReady() {
        return isConnected();
    }

    /**
     * @return true if clients may connect to this node for its group's contexts: it is a primary or messaging-only
     * member, not a backup or secondary one
     */
    public boolean allowsClientConnections() {
        // A node not listed in the configuration allows no client connections.
        return currentConfiguration.groupMembers().stream()
                                   .filter(node -> node.getNodeId().equals(nodeId))
                                   .map(Node::getRole)
                                   .anyMatch(role -> Role.PRIMARY.equals(role) || Role.MESSAGING_ONLY.equals(role));
    }

    /**
     * @return the number of entries in the log that are not applied yet
     */
    public long getLogSize() {
        // With last log index 120 and last applied 100, 20 entries wait to be applied.
        return raftGroup.localLogEntryStore().lastLogIndex() - raftGroup.logEntryProcessor().lastAppliedIndex();
    }

    public String getLeader() {
        return leader;
    }

    public String getLeaderName() {
        // The leader is read once, so a state change between the null test and the lookup cannot
        // lead to a search for null.
        String leaderId = leader;
        // Falls back to the leader's id when the configuration lists no member with that id.
        return leaderId == null ? null : currentConfiguration.groupMembers().stream()
                                                             .filter(node -> node.getNodeId().equals(leaderId))
                                                             .map(Node::getNodeName)
                                                             .findFirst()
                                                             .orElse(leaderId);
    }

    public String leaderName() {
        return getLeaderName();
    }

    public boolean isLeader() {
        // the leader state is set before it is started: it leads once it is active
        return state.get() instanceof LeaderState leaderState && leaderState.active;
    }

    public MembershipState.State state() {
        return state.get().state();
    }

    public MembershipState.State getState() {
        return state();
    }

    public long currentTerm() {
        // The term comes from the election store of the group.
        return raftGroup.localElectionStore().currentTerm();
    }

    public String nodeId() {
        return nodeId;
    }

    public String nodeName() {
        // Falls back to the node id when the configuration does not list this node.
        return currentConfiguration.groupMembers().stream()
                                   .filter(node -> node.getNodeId().equals(nodeId))
                                   .map(Node::getNodeName)
                                   .findFirst()
                                   .orElse(nodeId);
    }

    public String groupId() {
        return raftGroup.raftConfiguration().groupId();
    }

    public String groupName() {
        return groupId();
    }
}
