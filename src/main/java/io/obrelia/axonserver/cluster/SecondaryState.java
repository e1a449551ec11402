/*
 * Follower-style state that reports itself as SECONDARY and grants every vote and pre-vote request
 * it receives. For a vote request it first passes the request's term to updateCurrentTerm, with a
 * cause string made from the group, current term, current vote, requested term and candidate. A
 * pre-vote request leaves the term unchanged. Instances come from the nested builder.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.replication.file.PreparedTransaction;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A state describing the role of a node that is following a leader to replicate the log.
 */
public class SecondaryState extends BaseFollowerState {

    private final Logger log = LoggerFactory.getLogger(SecondaryState.class);

    @Override
    public MembershipState.State state() {
        return MembershipState.State.SECONDARY;
    }


    @Override
    protected Logger logger() {
        return log;
    }

    public static Builder builder() {
        return new Builder();
    }

    protected SecondaryState(Builder builder) {
        super(builder);
    }

    public static class Builder extends AbstractMembershipState.Builder<Builder> {

        @Override
        public SecondaryState build() {
            return new SecondaryState(this);
        }
    }

    @Override
    public RequestVoteResponse requestVote(RequestVoteRequest request) {
        // The cause is formatted before the term update, so it holds the term and vote as they
        // were before the request.
        String cause = String.format(PreparedTransaction.decodeString(""), groupId(), currentTerm(), votedFor(), request.getTerm(), request.getCandidateId());
        updateCurrentTerm(request.getTerm(), cause);
        // The vote is granted whatever the request's term or log position.
        return responseFactory().voteResponse(request.getRequestId(), true);
    }

    @Override
    public RequestVoteResponse requestPreVote(RequestVoteRequest request) {
        // Unlike requestVote, this neither reads nor changes the term.
        return responseFactory().voteResponse(request.getRequestId(), true);
    }
}
