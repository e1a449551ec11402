/*
 * Drives a raft leader: start records it as leader, writes a LEADERELECTED entry and starts a
 * heartbeat that calls replicate. Each append reserves a log index, stores the entry and parks a
 * future in pendingEntries until the log entry processor reports that index as applied. replicate
 * has one PeerReplication per other member send entries or a snapshot, and each response moves
 * that member's match and next index and calls updateCommit. stop cancels the heartbeat and all
 * listeners and fails every future still pending.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.configuration.ClusterConfiguration;
import io.obrelia.axonserver.cluster.configuration.LeaderConfiguration;
import io.obrelia.axonserver.cluster.exception.UncommittedConfigException;
import io.obrelia.axonserver.cluster.rules.PrimaryMajorityAndActiveBackupsRule;
import io.obrelia.axonserver.cluster.scheduler.ScheduledRegistration;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.Config;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.LeaderElected;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import reactor.core.publisher.Flux;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

/**
 * The leader of a term: it appends the new entries to its log, sends them to every other member (or its snapshot,
 * when the member needs entries that the log no longer holds) and commits an entry of its term once a majority
 * holds it.
 */
public class LeaderState extends AbstractMembershipState {

    private static final Logger log = LoggerFactory.getLogger(LeaderState.class);
    /**
     * One replication tracker per other member's node id, created on first replicate and kept
     * while this state lives.
     */
    private final Map<String, PeerReplication> replications = new ConcurrentHashMap<>();
    /**
     * Futures of appended entries by log index; removed and completed when the entry is applied,
     * or failed on a store error or on stop.
     */
    private final Map<Long, CompletableFuture<Void>> pendingEntries = new ConcurrentHashMap<>();
    /**
     * Listener registrations that stop cancels: the applied listener and the response listeners of
     * each PeerReplication.
     */
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    /**
     * Configuration changes from addServer and removeServer come back through updateConfiguration
     * as log entries.
     */
    private final ClusterConfiguration clusterConfiguration = new LeaderConfiguration(this::updateConfiguration);
    private volatile ScheduledRegistration heartbeat;

    protected LeaderState(Builder builder) {
        super(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void start() {
        super.start();
        // The leader is set before the first entry is created, so the local node reports this node
        // as leader from the start.
        raftGroup().localNode().setLeader(me());
        // The applied listener is registered before any entry is created, so no pending future can
        // miss its completion.
        registrations.add(raftGroup().logEntryProcessor().registerListener(this::applied));
        LeaderElected leaderElected = LeaderElected.newBuilder().setLeaderId(me()).build();
        createEntry(Entry.DataCase.LEADERELECTED, leaderElected.toByteArray());
        // An initial delay of 0 sends the first round, which carries the LEADERELECTED entry, at
        // once instead of after one heartbeat period.
        heartbeat = scheduler().scheduleWithFixedDelay(this::replicate, 0,
                                                       raftGroup().raftConfiguration().heartbeatTimeout(),
                                                       TimeUnit.MILLISECONDS);
    }

    @Override
    public void stop() {
        super.stop();
        if (heartbeat != null) {
            heartbeat.cancel();
        }
        // Cancelling the peers' response listeners means late responses from this term no longer
        // move indexes or commits.
        registrations.forEach(Registration::cancel);
        registrations.clear();
        // Entries whose futures fail here may still be committed later by another leader; the
        // caller only learns that this node stopped before applying them.
        pendingEntries.values().forEach(pending -> pending.completeExceptionally(
                new IllegalStateException(me() + " is no longer the leader of " + groupId())));
        pendingEntries.clear();
    }

    /**
     * Appends an entry to the log.
     *
     * @return a future that completes once the entry is committed and applied on this node
     */
    public CompletableFuture<Void> appendEntry(SerializedObject entry) {
        return createEntry(Entry.DataCase.SERIALIZEDOBJECT, entry.toByteArray());
    }

    private CompletableFuture<Void> updateConfiguration(UnaryOperator<List<Node>> change) {
        // Only one configuration change may be in flight: a new one is refused with
        // UncommittedConfigException until the last one is committed.
        if (currentConfiguration().isUncommitted()) {
            return CompletableFuture.failedFuture(new UncommittedConfigException(
                    groupId() + ": the last configuration change is not committed yet"));
        }
        // The change function receives the current member list and returns the complete new list,
        // which becomes the next configuration entry.
        Config config = Config.newBuilder().addAllNodes(change.apply(currentConfiguration().groupMembers())).build();
        return createEntry(Entry.DataCase.NEWCONFIGURATION, config.toByteArray());
    }

    /**
     * Reserves the log index of an entry; {@link #appendEntry(PreparedEntry)} writes it.
     */
    public synchronized PreparedEntry prepareEntry(SerializedObject entry) {
        // Throws rather than returning a failed future, because the caller gets a PreparedEntry
        // and not a future.
        if (!active) {
            throw new IllegalStateException(me() + " is not the leader");
        }
        return logEntryStore().prepareEntry(entry.toByteArray());
    }

    public CompletableFuture<Void> appendEntry(PreparedEntry prepared) {
        return createEntry(Entry.DataCase.SERIALIZEDOBJECT, prepared);
    }

    private synchronized CompletableFuture<Void> createEntry(Entry.DataCase type, byte[] data) {
        // Both createEntry variants check active under the same lock, so an entry prepared while
        // leading is refused once stop has run.
        if (!active) {
            return CompletableFuture.failedFuture(new IllegalStateException(me() + " is not the leader"));
        }
        return createEntry(type, logEntryStore().prepareEntry(data));
    }

    private synchronized CompletableFuture<Void> createEntry(Entry.DataCase type, PreparedEntry prepared) {
        if (!active) {
            return CompletableFuture.failedFuture(new IllegalStateException(me() + " is not the leader"));
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        // The future is registered before the store write, so an entry applied quickly still finds
        // it in applied.
        pendingEntries.put(prepared.index(), done);
        logEntryStore().createEntry(currentTerm(), type, prepared)
                       .whenComplete((index, error) -> {
                           // On a store failure the index is dropped from pendingEntries so it
                           // cannot be completed later by a different entry at that index.
                           if (error != null) {
                               pendingEntries.remove(prepared.index());
                               done.completeExceptionally(error);
                           } else {
                               // Replication runs on the scheduler rather than in the store's
                               // callback thread, sending the new entry before the next heartbeat.
                               scheduler().execute(this::replicate);
                           }
                       });
        return done;
    }

    private void applied(Entry entry) {
        // Entries not created by this leader, such as those of earlier terms, have no pending
        // future and are ignored.
        CompletableFuture<Void> pending = pendingEntries.remove(entry.getIndex());
        if (pending != null) {
            pending.complete(null);
        }
    }

    private void replicate() {
        // The heartbeat may fire once more after stop; an inactive leader sends nothing.
        if (!active) {
            return;
        }
        for (RaftPeer peer : otherPeers()) {
            // Each member's send decides by itself whether a request is due, so calling this on
            // every heartbeat and every new entry is harmless.
            replications.computeIfAbsent(peer.nodeId(), id -> new PeerReplication(peer)).send();
        }
        updateCommit();
    }

    /**
     * The commit index moves to the latest entry of this term that a majority holds.
     */
    private synchronized void updateCommit() {
        // Holds the lock of this LeaderState so that two responses cannot move the commit index at
        // the same time.
        LogEntryProcessor processor = raftGroup().logEntryProcessor();
        OtherPeers otherPeers = otherPeers();
        // The rule tests a log index against the other peers, counting a peer as holding the index
        // when its match index is at least that index; MinMajority gets the number of
        // active-backup peers.
        PrimaryMajorityAndActiveBackupsRule<RaftPeer, Long> majority = new PrimaryMajorityAndActiveBackupsRule<>(
                otherPeers, RaftPeer::role, (peer, index) -> matchIndex(peer) >= index, index -> true,
                new MinMajority(() -> activeBackups(otherPeers)));
        // Walks down from the newest entry to just above the commit index and commits the first
        // one the rule accepts. For example, with last index 12, commit index 9 and a majority at
        // 11, index 12 fails, 11 commits, and 10 is committed with it.
        for (long index = logEntryStore().lastLogIndex(); index > processor.commitIndex(); index--) {
            Entry entry = logEntryStore().getEntry(index);
            // Only entries of the current term are committed by counting; the walk stops at the
            // first older or missing entry, and older entries commit only as part of a newer one.
            if (entry == null || entry.getTerm() != currentTerm()) {
                return;
            }
            if (majority.test(index)) {
                processor.updateCommit(index, entry.getTerm());
                return;
            }
        }
    }

    private long matchIndex(RaftPeer peer) {
        PeerReplication replication = replications.get(peer.nodeId());
        // A member without a tracker yet counts as holding nothing, match index 0.
        return replication == null ? 0 : replication.matchIndex;
    }

    /**
     * Counts the peers whose role is ACTIVE_BACKUP; MinMajority uses it in the commit rule.
     */
    private static int activeBackups(Iterable<RaftPeer> peers) {
        int count = 0;
        for (RaftPeer peer : peers) {
            if (Role.ACTIVE_BACKUP.equals(peer.role())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public State state() {
        return State.LEADER;
    }

    @Override
    protected Logger logger() {
        return log;
    }

    @Override
    public CompletableFuture<ConfigChangeResult> addServer(Node node) {
        return clusterConfiguration.addServer(node);
    }

    @Override
    public CompletableFuture<ConfigChangeResult> removeServer(String nodeId) {
        return clusterConfiguration.removeServer(nodeId);
    }

    /**
     * What the leader knows of one member's log: the next index to send and the highest index that matches.
     * One request is in flight at a time.
     */
    private class PeerReplication {

        private final RaftPeer peer;
        /**
         * Starts just past this leader's last entry at creation; failed append responses move it
         * back until the member's log matches.
         */
        private volatile long nextIndex = logEntryStore().lastLogIndex() + 1;
        private volatile long matchIndex;
        /**
         * Time in milliseconds the last request was sent, 0 when no request awaits a response.
         */
        private volatile long inFlightSince;
        /**
         * Last included index of the snapshot being sent, used once the member confirms its last
         * chunk.
         */
        private volatile long snapshotIndex;
        /**
         * Offset of the last snapshot chunk sent; the response for that chunk ends the transfer.
         */
        private volatile int snapshotLastOffset;

        PeerReplication(RaftPeer peer) {
            this.peer = peer;
            // The listeners registered here are cancelled only by LeaderState.stop.
            registrations.add(peer.registerAppendEntriesResponseListener(this::onAppendEntriesResponse));
            registrations.add(peer.registerInstallSnapshotResponseListener(this::onInstallSnapshotResponse));
        }

        synchronized void send() {
            long now = scheduler().clock().millis();
            // Skips while a request awaits its response, but resends once it has waited the
            // maximum election timeout. With a timeout of 3000 ms and a send at 1000, calls at
            // 2500 do nothing and a call at 4100 sends again.
            if (!active || (inFlightSince > 0
                    && now - inFlightSince < raftGroup().raftConfiguration().maxElectionTimeout())) {
                return;
            }
            long prevIndex = nextIndex - 1;
            Entry prev = prevIndex == 0 ? null : logEntryStore().getEntry(prevIndex);
            LogEntryProcessor processor = raftGroup().logEntryProcessor();
            // The term of the entry before nextIndex comes from the log, or from the last applied
            // entry when that is the index wanted, as a cleaned log may no longer hold it;
            // otherwise it is 0.
            long prevTerm = prev != null ? prev.getTerm() : prevIndex == processor.lastAppliedIndex() ? processor.lastAppliedTerm() : 0;
            // A snapshot is sent when the member needs entries older than the first one in the
            // log, or when the entry before nextIndex is gone and is not the last applied one.
            if (nextIndex < logEntryStore().firstLogIndex() || (prevIndex > 0 && prev == null && prevTerm == 0)) {
                sendSnapshot(now);
                return;
            }
            List<Entry> entries = new ArrayList<>();
            long last = logEntryStore().lastLogIndex();
            // Takes at most maxEntriesPerBatch entries from nextIndex on and stops at the first
            // missing one; an empty list still serves as a heartbeat.
            for (long index = nextIndex; index <= last
                    && entries.size() < raftGroup().raftConfiguration().maxEntriesPerBatch(); index++) {
                Entry entry = logEntryStore().getEntry(index);
                if (entry == null) {
                    break;
                }
                entries.add(entry);
            }
            // Marked in flight before the request goes out, so a concurrent send cannot send a
            // second one.
            inFlightSince = now;
            peer.appendEntries(AppendEntriesRequest.newBuilder()
                                                   .setRequestId(UUID.randomUUID().toString())
                                                   .setGroupId(groupId())
                                                   .setTerm(currentTerm())
                                                   .setLeaderId(me())
                                                   .setPrevLogIndex(prevIndex)
                                                   .setPrevLogTerm(prevTerm)
                                                   .addAllEntries(entries)
                                                   .setCommitIndex(processor.commitIndex())
                                                   .setTargetId(peer.nodeId())
                                                   .setSupportsReplicationGroups(true)
                                                   .build());
        }

        private void sendSnapshot(long now) {
            LogEntryProcessor processor = raftGroup().logEntryProcessor();
            // The snapshot covers everything up to the last applied entry, taken before the data
            // is read.
            long index = processor.lastAppliedIndex();
            long term = processor.lastAppliedTerm();
            // The context reports the peer's role and the snapshot's last applied index; every
            // from-sequence is 0 and no metadata is given.
            SnapshotContext context = new SnapshotContext() {
                @Override
                public Role role() {
                    return peer.role();
                }

                @Override
                public boolean supportsReplicationGroups() {
                    return true;
                }

                @Override
                public long lastAppliedIndexForSnapshot() {
                    return index;
                }

                @Override
                public long fromEventSequence(String context) {
                    return 0;
                }

                @Override
                public long fromSnapshotSequence(String context) {
                    return 0;
                }

                @Override
                public Long fromTagUpdate(String context) {
                    return 0L;
                }

                @Override
                public Optional<SerializedObject> metadataValue(String key) {
                    return Optional.empty();
                }
            };
            log.info("{}: sending snapshot up to {} to {}", groupId(), index, peer.nodeId());
            // Snapshot data and then append-only data are read in full, buffered into chunks of
            // maxEntriesPerBatch objects; block holds this thread until all data is read. For 250
            // objects and a batch of 100 this gives chunks of 100, 100 and 50.
            List<List<SerializedObject>> chunks = Flux.concat(snapshotManager().streamSnapshotData(context),
                                                              snapshotManager().streamAppendOnlyData(context))
                                                      .buffer(raftGroup().raftConfiguration().maxEntriesPerBatch())
                                                      .collectList()
                                                      .block();
            if (chunks == null || chunks.isEmpty()) {
                // With no data at all one empty chunk is still sent, so the member receives a
                // request marked done.
                chunks = List.of(List.of());
            }
            inFlightSince = now;
            snapshotIndex = index;
            // For the 3 chunks above, offsets run 0 to 2 and the last offset is 2; only offset 2
            // is sent with done set.
            snapshotLastOffset = chunks.size() - 1;
            Config lastConfig = Config.newBuilder().addAllNodes(currentConfiguration().groupMembers()).build();
            // All chunks go out at once, without waiting for responses in between; the member is
            // kept from new sends by inFlightSince.
            for (int offset = 0; offset < chunks.size(); offset++) {
                peer.installSnapshot(InstallSnapshotRequest.newBuilder()
                                                           .setRequestId(UUID.randomUUID().toString())
                                                           .setGroupId(groupId())
                                                           .setTerm(currentTerm())
                                                           .setLeaderId(me())
                                                           .setLastIncludedIndex(index)
                                                           .setLastIncludedTerm(term)
                                                           .setOffset(offset)
                                                           .addAllData(chunks.get(offset))
                                                           .setDone(offset == snapshotLastOffset)
                                                           .setLastConfig(lastConfig)
                                                           .setTargetId(peer.nodeId())
                                                           .build());
            }
        }

        private void onAppendEntriesResponse(AppendEntriesResponse response) {
            // When updateCurrentTerm reports true for the member's term, the response is dropped
            // and no index moves.
            if (updateCurrentTerm(response.getTerm(), peer.nodeId() + " is in term " + response.getTerm())) {
                return;
            }
            synchronized (this) {
                inFlightSince = 0;
                if (response.hasSuccess()) {
                    // Taking the maximum keeps a late response from moving the match index back.
                    matchIndex = Math.max(matchIndex, response.getSuccess().getLastLogIndex());
                    nextIndex = matchIndex + 1;
                } else {
                    // On failure the next index steps back one, or jumps to just past the member's
                    // last applied entry when that is lower, never below 1. With nextIndex 50 and
                    // last applied 20 it becomes 21; with last applied 60 it becomes 49.
                    nextIndex = Math.max(1, Math.min(nextIndex - 1,
                                                     response.getFailure().getLastAppliedIndex() + 1));
                }
            }
            updateCommit();
            // After a success the member is sent its remaining entries at once instead of waiting
            // for the next heartbeat.
            if (response.hasSuccess() && nextIndex <= logEntryStore().lastLogIndex()) {
                scheduler().execute(this::send);
            }
        }

        private void onInstallSnapshotResponse(InstallSnapshotResponse response) {
            if (updateCurrentTerm(response.getTerm(), peer.nodeId() + " is in term " + response.getTerm())) {
                return;
            }
            synchronized (this) {
                // A failure clears the in-flight mark, so the next send starts over and reads the
                // snapshot again.
                if (response.hasFailure()) {
                    inFlightSince = 0;
                } else if (response.getSuccess().getLastLogIndex() == snapshotLastOffset) {
                    inFlightSince = 0;
                    matchIndex = Math.max(matchIndex, snapshotIndex);
                    // Log replication resumes just past the snapshot's last included index.
                    nextIndex = snapshotIndex + 1;
                }
            }
            updateCommit();
        }
    }

    public static class Builder extends AbstractMembershipState.Builder<Builder> {

        @Override
        public LeaderState build() {
            return new LeaderState(this);
        }
    }
}
