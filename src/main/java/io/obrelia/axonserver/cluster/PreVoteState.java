/*
 * Runs the pre-vote phase of an election. startElection creates a pre-vote, subscribes to its
 * result and then calls requestVotes. A won pre-vote moves the node to the candidate state and a
 * lost one to the follower state, both built by the state factory. The state sequence read before
 * subscribing is compared again when the result arrives, so a result that outlived the state that
 * asked for it is only logged. Instances come from the nested builder.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.election.Election;
import io.obrelia.axonserver.cluster.exception.ConcurrentMembershipStateModificationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreVoteState extends VotingState {
    private static final Logger log = LoggerFactory.getLogger(PreVoteState.class);


    @Override
    protected void startElection() {
        // With no configured members there is no one to poll, so the method logs and returns
        // without creating a pre-vote.
        if(currentConfiguration().isEmpty()) {
            log.info(OtherPeers.unscrambleText(""), groupId(), currentTerm());
            return;
        }
        // If this reads 5 and the sequence is 6 by the time the result is emitted, the result is
        // dropped.
        long currentStateSequence = currentStateSequence();
        newPreVote().result().subscribe(result -> {
                                            // only handle the result if the state has not changed in the meantime
                                            if( currentStateSequence() == currentStateSequence) {
                                                handleElectionResult(result);
                                            } else {
                                                log.info(OtherPeers.unscrambleText(""), groupId(), currentTerm());
                                            }
        }, e -> {
            // Errors from the pre-vote are only logged, so the node keeps its current state.
            log.warn(OtherPeers.unscrambleText(""), groupId(), currentTerm(), e);
        });

        requestVotes();
    }


    @Override
    public MembershipState.State state() {
        return MembershipState.State.PRE_VOTE;
    }

    public static Builder builder() {
        return new Builder();
    }

    private PreVoteState(Builder builder) {
        super(builder);
    }

    @Override
    protected Logger logger() {
        return log;
    }

    private void handleElectionResult(Election.Result result) {
        // A result that arrives after this state was deactivated changes nothing.
        if (!active) return;
        try {
            if (result.won()) {
                changeStateTo(stateFactory().candidateState(), result.cause());
            } else {
                changeStateTo(stateFactory().followerState(), result.cause());
            }
        } catch (ConcurrentMembershipStateModificationException e) {
            log.info(OtherPeers.unscrambleText(""), groupId(), currentTerm());
        }
    }

    public static class Builder extends AbstractMembershipState.Builder<Builder> {

        @Override
        public PreVoteState build() {
            return new PreVoteState(this);
        }
    }
}
