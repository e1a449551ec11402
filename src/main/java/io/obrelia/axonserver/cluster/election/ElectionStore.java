/*
 * Reads and records the node's term and vote; the interface leaves storage and the effect of
 * delete to implementations.
 */
package io.obrelia.axonserver.cluster.election;

/**
 * Keeps the election state of a node in a raft group: the current term and the candidate it voted for in that term.
 */
public interface ElectionStore {

    long currentTerm();

    void updateCurrentTerm(long term);

    String votedFor();

    void markVotedFor(String candidateId);

    void delete();
}
