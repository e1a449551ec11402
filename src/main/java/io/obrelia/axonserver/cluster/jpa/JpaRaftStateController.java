/*
 * Keeps one replication group's Raft state (current term, vote, last applied and commit positions)
 * in atomic fields and persists it as a single JpaRaftState row keyed by the group. Every mutator
 * sets a dirty flag, and save() writes a full snapshot only when that flag was set, so callers can
 * call save() often at little cost. load() fills the fields from the stored row or from a fresh
 * default, and must run before commitIndex, commitTerm, lastAppliedIndex or lastAppliedTerm,
 * because those dereference references that start out null.
 */
package io.obrelia.axonserver.cluster.jpa;

import io.obrelia.axonserver.cluster.ProcessorStore;
import io.obrelia.axonserver.cluster.TermIndex;
import io.obrelia.axonserver.cluster.election.ElectionStore;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class JpaRaftStateController implements ElectionStore, ProcessorStore {

    private final JpaRaftStateRepository stateRepository;

    private final AtomicLong term = new AtomicLong();
    private final AtomicReference<TermIndex> lastApplied = new AtomicReference<>();
    private final AtomicReference<String> vote = new AtomicReference<>();
    private final AtomicReference<TermIndex> commit = new AtomicReference<>();
    private final String group;
    /**
     * Set by each mutator and cleared by save(); load() leaves it alone, so loaded defaults are
     * not written back until something changes.
     */
    private final AtomicBoolean dirty = new AtomicBoolean();

    public JpaRaftStateController(String group, JpaRaftStateRepository stateRepository) {
        this.group = group;
        this.stateRepository = stateRepository;
    }

    public void save() {
        // Clearing the flag atomically means only one concurrent caller writes for a given set of
        // changes; with no change since the last save nothing is written.
        if (this.dirty.compareAndSet(true, false)) {

            stateRepository.save(new JpaRaftState(group,
                                                  vote.get(),
                                                  term.get(),
                                                  lastApplied.get(),
                                                  commit.get()));
        }
    }

    @Override
    public void updateCurrentTerm(long term) {
        this.term.set(term);
        this.dirty.set(true);
    }

    @Override
    public long commitIndex() {
        return commit.get().getIndex();
    }

    @Override
    public long currentTerm() {
        return term.get();
    }

    public void load() {
        // A group with no stored row starts from JpaRaftState's defaults for that group.
        JpaRaftState state = this.stateRepository.findById(group).orElse(new JpaRaftState(group));
        this.vote.set(state.getVotedFor());
        this.term.set(state.getCurrentTerm());
        this.lastApplied.set(new TermIndex(state.lastAppliedTerm(), state.getLastAppliedIndex()));
        this.commit.set(new TermIndex(state.commitTerm(), state.getCommitIndex()));
    }

    @Override
    public long commitTerm() {
        return commit.get().getTerm();
    }

    /**
     * Parameters arrive index first, but TermIndex takes term first, so they are swapped here and
     * in updateCommit.
     */
    @Override
    public void updateLastApplied(long index, long term) {
        this.lastApplied.set(new TermIndex(term, index));
        this.dirty.set(true);
    }

    @Override
    public void markVotedFor(String candidateId) {
        this.vote.set(candidateId);
        this.dirty.set(true);
    }

    @Override
    public void updateCommit(long index, long term) {
        this.commit.set(new TermIndex(term, index));
        this.dirty.set(true);
    }

    @Override
    public long lastAppliedIndex() {
        return this.lastApplied.get().getIndex();
    }

    @Override
    public TermIndex lastApplied() {
        return this.lastApplied.get();
    }

    @Override
    public long lastAppliedTerm() {
        return this.lastApplied.get().getTerm();
    }

    @Override
    public String groupId() {
        return group;
    }

    @Override
    public String votedFor() {
        return vote.get();
    }

    @Override
    public void delete() {
        // Removes only the stored row; in-memory values stay, and a later mutation followed by
        // save() writes the row again.
        stateRepository.findById(group).ifPresent(stateRepository::delete);
    }
}
