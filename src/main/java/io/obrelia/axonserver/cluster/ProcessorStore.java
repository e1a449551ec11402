package io.obrelia.axonserver.cluster;

/**
 * Stores the commit and last applied index for a given group.
 */
public interface ProcessorStore {

    TermIndex lastApplied();

    String groupId();

    long lastAppliedIndex();

    long lastAppliedTerm();

    long commitIndex();

    void updateCommit(long commitIndex, long commitTerm);

    long commitTerm();

    void updateLastApplied(long lastApplied, long lastAppliedTerm);

    void reset();
}
