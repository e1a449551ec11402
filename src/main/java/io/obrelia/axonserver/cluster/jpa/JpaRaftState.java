/*
 * Persists one row per replication group with the raft term, the vote and two embedded term/index
 * pairs, so the node can restore them after a restart. Both pairs use the same embedded Entry
 * type. The attribute overrides give each pair its own two columns, so they do not clash in the
 * table. The read methods only pass through to these fields.
 */
package io.obrelia.axonserver.cluster.jpa;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.AttributeOverrides;
import jakarta.persistence.Column;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * The stored raft state of one replication group on this node: its term, its vote, and the last applied and
 * committed entries.
 */
@Entity
@Table(name = "jpa_raft_state")
public class JpaRaftState {

    @Id
    private String groupId;
    /**
     * Left null by the group-id constructor until a vote is stored.
     */
    private String votedFor;
    private long currentTerm;
    /**
     * Starts as a new Entry, so the read methods find a value on a row made with the group-id
     * constructor.
     */
    @Embedded
    @AttributeOverrides({@AttributeOverride(name = "index", column = @Column(name = "last_applied_index")),
            @AttributeOverride(name = "term", column = @Column(name = "last_applied_term"))})
    private Entry lastApplied = new Entry();
    /**
     * Mapped to commit_index and commit_term, kept apart from the last-applied columns above.
     */
    @Embedded
    @AttributeOverrides({@AttributeOverride(name = "index", column = @Column(name = "commit_index")),
            @AttributeOverride(name = "term", column = @Column(name = "commit_term"))})
    private Entry commit = new Entry();

    /**
     * No-argument constructor that JPA uses to build instances when it loads rows.
     */
    protected JpaRaftState() {
    }

    public JpaRaftState(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Takes the given Entry objects as they are, without copying them.
     */
    public JpaRaftState(String groupId, String votedFor, long currentTerm, Entry lastApplied, Entry commit) {
        this.groupId = groupId;
        this.votedFor = votedFor;
        this.currentTerm = currentTerm;
        this.lastApplied = lastApplied;
        this.commit = commit;
    }

    public String getVotedFor() {
        return votedFor;
    }

    public long getCurrentTerm() {
        return currentTerm;
    }

    public long lastAppliedTerm() {
        return lastApplied.term();
    }

    public long getLastAppliedIndex() {
        return lastApplied.index();
    }

    public long commitTerm() {
        return commit.term();
    }

    public long getCommitIndex() {
        return commit.index();
    }
}
