/*
 * A node that is not yet a voting member follows the leader's log through BaseFollowerState and
 * rejects every vote request. After each append it checks whether the configuration lists it as a
 * non-learner member. If it is such a member, it switches to the secondary state when its role is
 * SECONDARY, and to the follower state otherwise.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import io.obrelia.axonserver.grpc.cluster.Role;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A node that is not yet a voting member of the group: it takes the leader's log and votes for no one, until the
 * configuration names it as a member.
 */
public class ProspectState extends BaseFollowerState {

    private static final Logger log = LoggerFactory.getLogger(ProspectState.class);

    protected ProspectState(Builder builder) {
        super(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public AppendEntriesResponse appendEntries(AppendEntriesRequest request) {
        AppendEntriesResponse response = super.appendEntries(request);
        // Counts as a member only when this node is listed and is not a learner. A learner entry
        // keeps the node in this state.
        boolean member = currentConfiguration().groupMembers().stream()
                                               .anyMatch(node -> node.getNodeId().equals(me()) && !node.getLearner());
        // The switch happens only while this state is active. The response from the append is
        // still returned after the change.
        if (active && member) {
            changeStateTo(Role.SECONDARY.equals(role()) ? stateFactory().secondaryState()
                                  : stateFactory().followerState(), "member of the configuration");
        }
        return response;
    }

    @Override
    public RequestVoteResponse requestVote(RequestVoteRequest request) {
        // Both real and pre-votes are rejected whatever the term, so a prospect never helps elect
        // a leader.
        return responseFactory().voteRejected(request.getRequestId());
    }

    @Override
    public RequestVoteResponse requestPreVote(RequestVoteRequest request) {
        return responseFactory().voteRejected(request.getRequestId());
    }

    @Override
    public State state() {
        return State.PROSPECT;
    }

    @Override
    protected Logger logger() {
        return log;
    }

    public static class Builder extends AbstractMembershipState.Builder<Builder> {

        @Override
        public ProspectState build() {
            return new ProspectState(this);
        }
    }
}
