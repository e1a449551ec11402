/*
 * Follower-side Raft handling that later states build on. A request from an older term goes to the
 * parent's handling. A request from the current or a newer term first updates the term, then
 * records the sender as leader and the time of contact. After that, the request's entries are
 * appended or its snapshot chunks are applied, and the commit point moves forward to what the
 * leader reports. Membership changes received here are forwarded to a FollowerConfiguration that
 * reads the local node's current leader.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.configuration.ClusterConfiguration;
import io.obrelia.axonserver.cluster.configuration.FollowerConfiguration;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * A node that takes the log from the leader: it accepts entries whose previous entry matches its log, drops a
 * conflicting tail, commits what the leader committed and installs the leader's snapshot.
 */
public abstract class BaseFollowerState extends AbstractMembershipState {

    /**
     * The lambda is read each time FollowerConfiguration calls it, so it always sees the leader
     * that heardFrom last stored.
     */
    private final ClusterConfiguration clusterConfiguration =
            new FollowerConfiguration(() -> raftGroup().localNode().getLeader());
    /**
     * Clock millis of the last contact from a leader, or of start. It is volatile so that reads
     * from other threads see the latest write.
     */
    protected volatile long lastMessage;

    protected BaseFollowerState(Builder<?> builder) {
        super(builder);
    }

    @Override
    public void start() {
        super.start();
        // Starts the contact clock at the moment this state begins, not at a message received
        // under an earlier state.
        lastMessage = scheduler().clock().millis();
    }

    @Override
    protected void onTermUpdated(String cause) {
        // a follower stays a follower in a later term
    }

    private void heardFrom(String leaderId) {
        lastMessage = scheduler().clock().millis();
        raftGroup().localNode().setLeader(leaderId);
    }

    @Override
    public AppendEntriesResponse appendEntries(AppendEntriesRequest request) {
        // Requests from an older term are left to the parent, and none of the log, term or leader
        // changes below happen.
        if (request.getTerm() < currentTerm()) {
            return super.appendEntries(request);
        }
        // The term is raised before the leader is recorded, so the leader always belongs to the
        // term now in force.
        updateCurrentTerm(request.getTerm(), "append entries from " + request.getLeaderId());
        heardFrom(request.getLeaderId());
        LogEntryProcessor processor = raftGroup().logEntryProcessor();
        long prevIndex = request.getPrevLogIndex();
        // A prevIndex of 0 means the entries start the log, so there is nothing to match.
        // Otherwise the previous entry must be in the store or match the last applied entry. For
        // example, a prevIndex of 10 in term 3 that is found in neither place gives a failure with
        // the final flag set to true.
        if (prevIndex > 0 && !logEntryStore().contains(prevIndex, request.getPrevLogTerm())
                && !processor.matchesLastApplied(prevIndex, request.getPrevLogTerm())) {
            return responseFactory().appendEntriesFailure(request.getRequestId(),
                                                          "no entry " + prevIndex + " in term " + request.getPrevLogTerm(),
                                                          request.getSupportsReplicationGroups(), "", true);
        }
        // Skips leading entries that are already applied, or already stored with the same term.
        // Once one entry is kept, every later entry is kept too. For example, with 5 applied and
        // entry 6 stored in term 2, incoming entries 4 to 8 in term 2 keep only 7 and 8. If 6 were
        // stored in term 1, then 6 to 8 would be kept.
        List<Entry> toAppend = new ArrayList<>();
        for (Entry entry : request.getEntriesList()) {
            if (toAppend.isEmpty()) {
                Entry existing = logEntryStore().getEntry(entry.getIndex());
                if (entry.getIndex() <= processor.lastAppliedIndex()
                        || (existing != null && existing.getTerm() == entry.getTerm())) {
                    continue;
                }
            }
            toAppend.add(entry);
        }
        try {
            logEntryStore().appendEntry(toAppend);
        } catch (IOException e) {
            // A store failure is reported with the final flag false, unlike the log mismatch
            // above.
            return responseFactory().appendEntriesFailure(request.getRequestId(), e.getMessage(),
                                                          request.getSupportsReplicationGroups(), "", false);
        }
        // Counts skipped entries as well. For example, a prevIndex of 10 with 3 entries gives 13,
        // even when all three were already present.
        long lastNew = prevIndex + request.getEntriesCount();
        // The commit can't pass what this request proves is in the log. A leader commit of 20 with
        // lastNew at 13 gives 13, and the commit only ever moves forward.
        long commit = Math.min(request.getCommitIndex(), lastNew);
        if (commit > processor.commitIndex()) {
            Entry committed = logEntryStore().getEntry(commit);
            // Takes the term from the stored entry. If that entry isn't in the store, the current
            // term is used instead.
            processor.updateCommit(commit, committed == null ? currentTerm() : committed.getTerm());
        }
        return responseFactory().appendEntriesSuccess(request.getRequestId(), lastNew);
    }

    /**
     * Applies the chunks of the leader's snapshot; the last one replaces the log up to the snapshot's index.
     */
    @Override
    public InstallSnapshotResponse installSnapshot(InstallSnapshotRequest request) {
        if (request.getTerm() < currentTerm()) {
            return super.installSnapshot(request);
        }
        updateCurrentTerm(request.getTerm(), "snapshot from " + request.getLeaderId());
        heardFrom(request.getLeaderId());
        // Offset 0 marks the first chunk, so any earlier partial snapshot data is cleared before
        // it is applied.
        if (request.getOffset() == 0) {
            snapshotManager().clear();
        }
        // Blocks until this chunk has been applied, so the success reply only goes out after the
        // data is in.
        snapshotManager().applySnapshotData(request.getDataList(), role()).block();
        if (request.getDone()) {
            LogEntryProcessor processor = raftGroup().logEntryProcessor();
            // On the last chunk, the log is cleared up to the snapshot index and the processor is
            // reset. Applied and commit are then both set to the snapshot's last included index
            // and term.
            logEntryStore().clear(request.getLastIncludedIndex());
            processor.reset();
            processor.updateLastApplied(request.getLastIncludedIndex(), request.getLastIncludedTerm());
            processor.updateCommit(request.getLastIncludedIndex(), request.getLastIncludedTerm());
        }
        return responseFactory().installSnapshotSuccess(request.getRequestId(), request.getOffset());
    }

    /**
     * Looks up this node in the current configuration. PRIMARY is returned when the node is not
     * listed.
     */
    protected Role role() {
        return currentConfiguration().groupMembers().stream()
                                     .filter(node -> node.getNodeId().equals(me()))
                                     .map(Node::getRole)
                                     .findFirst()
                                     .orElse(Role.PRIMARY);
    }

    /**
     * Membership changes are forwarded as they are, together with the future that
     * FollowerConfiguration returns.
     */
    @Override
    public CompletableFuture<ConfigChangeResult> addServer(Node node) {
        return clusterConfiguration.addServer(node);
    }

    @Override
    public CompletableFuture<ConfigChangeResult> removeServer(String nodeId) {
        return clusterConfiguration.removeServer(nodeId);
    }
}
