/*
 * Keeps one replication group's Raft state in memory: the current term, the last node voted for,
 * and the commit and last-applied positions, each stored as an Entry of term and index. Every
 * mutator also raises the dirty flag, and saveIfDirty writes a snapshot of all four values to the
 * RaftStates repository only when that flag is set. The entry fields start out null, so loadState
 * or reset must run before commitIndex, commitTerm, lastApplied, lastAppliedIndex, lastAppliedTerm
 * or updateCommit, or they throw NullPointerException.
 */
package io.obrelia.axonserver.enterprise.jpa;

import io.obrelia.axonserver.cluster.ProcessorStore;
import io.obrelia.axonserver.cluster.TermIndex;
import io.obrelia.axonserver.cluster.election.ElectionStore;
import io.obrelia.axonserver.replication.RaftStates;
import io.obrelia.axonserver.cluster.jpa.Entry;
import io.obrelia.axonserver.cluster.jpa.JpaRaftState;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Manages the Raft state (current term, last applied index, commit index) and votedFor.
 * Updates state in memory and saves it to the persistent storage on request.
 *
 */
public class JpaRaftStateController implements ElectionStore, ProcessorStore {

    /**
     * Holds term and index in one Entry, so a single get always yields a matching pair.
     */
    private final AtomicReference<Entry> lastAppliedEntry = new AtomicReference<>();
    private final AtomicLong currentTermValue = new AtomicLong();
    private final AtomicReference<String> votedForValue = new AtomicReference<>();
    private final AtomicReference<Entry> commitEntry = new AtomicReference<>();
    private final RaftStates raftStates;
    private final String groupIdentifier;
    /**
     * Set by every mutator and cleared only by saveIfDirty; loadState and reset leave it
     * unchanged.
     */
    private final AtomicBoolean dirty = new AtomicBoolean();

    /**
     * Creates an instance of the controller.
     *
     * @param groupId    the group identifier
     * @param raftStates jpa repository for storing state
     */
    public JpaRaftStateController(String groupId, RaftStates raftStates) {
        this.groupIdentifier = groupId;
        this.raftStates = raftStates;
    }

    @Override
    public long commitIndex() {
        return commitEntry.get().index();
    }

    @Override
    public void updateCommit(long commitIndex, long term) {
        // The commit position only moves forward. With a stored index of 10, updateCommit(8, 3)
        // keeps the old entry, and updateCommit(12, 3) replaces it with Entry(3, 12). The dirty
        // flag is raised in both cases, even when nothing changed.
        commitEntry.updateAndGet(oldEntry -> {
            if (commitIndex > oldEntry.index()) {
                return new Entry(term, commitIndex);
            }

            return oldEntry;
        });
        dirty.set(true);
    }

    @Override
    public long commitTerm() {
        return commitEntry.get().term();
    }

    @Override
    public long lastAppliedIndex() {
        return lastAppliedEntry.get().index();
    }


    @Override
    public void updateLastApplied(long index, long term) {
        // Unlike the commit position, this is overwritten without any check, so it can move
        // backwards.
        lastAppliedEntry.set(new Entry(term, index));
        dirty.set(true);
    }

    @Override
    public void markVotedFor(String lastVotedFor) {
        this.votedForValue.set(lastVotedFor);
        dirty.set(true);
    }

    @Override
    public long currentTerm() {
        return currentTermValue.get();
    }

    @Override
    public String votedFor() {
        return votedForValue.get();
    }

    @Override
    public String groupId() {
        return groupIdentifier;
    }

    @Override
    public void updateCurrentTerm(long term) {
        currentTermValue.set(term);
        dirty.set(true);
    }

    @Override
    public long lastAppliedTerm() {
        return lastAppliedEntry.get().term();
    }

    @Override
    public TermIndex lastApplied() {
        // Reads the Entry once so that the term and index in the result belong to the same update.
        Entry lastApplied = lastAppliedEntry.get();
        return new TermIndex(lastApplied.term(), lastApplied.index());
    }

    @Override
    public void reset() {
        // Both positions go back to a default Entry and are saved at once, keeping votedFor and
        // the term. The dirty flag is not cleared, so a later saveIfDirty may write the same state
        // again.
        commitEntry.set(new Entry());
        lastAppliedEntry.set(new Entry());
        raftStates.save(new JpaRaftState(groupIdentifier,
                                         votedForValue.get(),
                                         currentTermValue.get(),
                                         lastAppliedEntry.get(),
                                         commitEntry.get()));
    }

    /**
     * Load state from the underlying repository.
     */
    public void loadState() {
        // When no row exists for the group, the defaults from new JpaRaftState(groupId) are
        // loaded. Loading does not raise the dirty flag.
        JpaRaftState raftState = raftStates.findById(groupIdentifier).orElse(new JpaRaftState(groupIdentifier));
        votedForValue.set(raftState.getVotedFor());
        currentTermValue.set(raftState.getCurrentTerm());
        lastAppliedEntry.set(new Entry(raftState.lastAppliedTerm(), raftState.getLastAppliedIndex()));
        commitEntry.set(new Entry(raftState.commitTerm(),
                                  raftState.getCommitIndex()));
    }

    /**
     * Stores the state if it is marked as dirty (modified since the last store).
     */
    public void saveIfDirty() {
        // The flag is cleared before save runs. If save throws, the changes are not retried until
        // another mutator raises the flag again.
        if (dirty.compareAndSet(true, false)) {
            raftStates.save(new JpaRaftState(groupIdentifier,
                                             votedForValue.get(),
                                             currentTermValue.get(),
                                             lastAppliedEntry.get(),
                                             commitEntry.get()));
        }
    }

    @Override
    public void delete() {
        // Only the stored row is removed; the in-memory values stay as they were.
        raftStates.findById(groupIdentifier).ifPresent(raftStates::delete);
    }
}
