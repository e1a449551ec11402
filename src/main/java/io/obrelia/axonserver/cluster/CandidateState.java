/*
 * Candidate state: each election raises the stored term by one, records a vote for itself, listens
 * for the outcome and then asks the peers for votes. The outcome moves the node to leader or
 * follower, but only while this state is active and the term is still the election's.
 * Configuration changes are answered by a candidate configuration.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.configuration.CandidateConfiguration;
import io.obrelia.axonserver.cluster.configuration.ClusterConfiguration;
import io.obrelia.axonserver.cluster.election.Election;
import io.obrelia.axonserver.cluster.exception.ConcurrentMembershipStateModificationException;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.CompletableFuture;

/**
 * A node that starts a new term, votes for itself and asks the others to vote for it. It leads when a majority
 * grants its vote.
 */
public class CandidateState extends VotingState {

    private static final Logger log = LoggerFactory.getLogger(CandidateState.class);
    private final ClusterConfiguration clusterConfiguration = new CandidateConfiguration();

    protected CandidateState(Builder builder) {
        super(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void startElection() {
        // Writes the store directly instead of through updateCurrentTerm, so onTermUpdated does
        // not run. Example: term 7 gives an election for term 8.
        long term = currentTerm() + 1;
        raftGroup().localElectionStore().updateCurrentTerm(term);
        raftGroup().localElectionStore().markVotedFor(me());
        log.info("{}: starting election for term {}", groupId(), term);
        Election election = newElection();
        election.result().subscribe(result -> {
            // A result that arrives after stop or after another term was taken is dropped; an
            // election for term 8 that ends when the term is already 9 changes nothing.
            if (!active || currentTerm() != term) {
                return;
            }
            try {
                changeStateTo(result.won() ? stateFactory().leaderState() : stateFactory().followerState(),
                              result.cause());
            } catch (ConcurrentMembershipStateModificationException e) {
                log.info("{}: state changed during election for term {}", groupId(), term);
            }
        });
        // Votes are requested only after the listener on the result is attached.
        requestVotes();
    }

    @Override
    public State state() {
        return State.CANDIDATE;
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

    public static class Builder extends AbstractMembershipState.Builder<Builder> {

        @Override
        public CandidateState build() {
            return new CandidateState(this);
        }
    }
}
