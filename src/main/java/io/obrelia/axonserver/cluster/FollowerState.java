/*
 * Keeps a voting follower watching for its leader: start begins a periodic check, stop cancels it,
 * and each term change replaces it with a new one. The check compares the time since lastMessage
 * with a randomly drawn election timeout and, once that is exceeded, moves this node to the
 * pre-vote state. Granting a vote counts as hearing from the group, and pre-votes are refused
 * while a known leader was heard from recently.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.scheduler.ScheduledRegistration;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.TimeUnit;

/**
 * A voting member that follows the leader. When it hears from no leader within its election timeout, it asks the
 * others for a pre-vote.
 */
public class FollowerState extends BaseFollowerState {

    private static final Logger log = LoggerFactory.getLogger(FollowerState.class);
    /**
     * The periodic check now running; scheduleTimeoutCheck cancels it before it replaces it.
     */
    private volatile ScheduledRegistration timeoutCheck;
    /**
     * The silence in milliseconds that checkTimeout allows, drawn again each time a check is
     * scheduled.
     */
    private volatile int electionTimeout;

    protected FollowerState(Builder builder) {
        super(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void start() {
        super.start();
        scheduleTimeoutCheck();
    }

    @Override
    public void stop() {
        super.stop();
        if (timeoutCheck != null) {
            timeoutCheck.cancel();
        }
    }

    @Override
    protected void onTermUpdated(String cause) {
        // the scheduled check is bound to the term it was scheduled in
        if (active) {
            // The active test keeps a stopped state from scheduling a check that would outlive it.
            scheduleTimeoutCheck();
        }
    }

    /**
     * Cancels the earlier check and draws a fresh timeout, so each term gets its own random
     * deadline. The check polls every tenth of the minimum election timeout, never less than 1 ms:
     * with a minimum of 1000 ms it runs every 100 ms, so an expired timeout is noticed within
     * about 100 ms.
     */
    private synchronized void scheduleTimeoutCheck() {
        if (timeoutCheck != null) {
            timeoutCheck.cancel();
        }
        electionTimeout = randomElectionTimeout();
        long interval = Math.max(1, raftGroup().raftConfiguration().minElectionTimeout() / 10);
        timeoutCheck = scheduler().scheduleWithFixedDelay(this::checkTimeout, interval, interval,
                                                           TimeUnit.MILLISECONDS);
    }

    private void checkTimeout() {
        long silence = scheduler().clock().millis() - lastMessage;
        // The active test keeps a check that fires after stop from changing the state again.
        if (active && silence > electionTimeout) {
            changeStateTo(stateFactory().preVoteState(), "no message from a leader for " + silence + "ms");
        }
    }

    @Override
    public RequestVoteResponse requestVote(RequestVoteRequest request) {
        RequestVoteResponse response = super.requestVote(request);
        // Granting a vote resets the silence, so this follower does not start its own pre-vote
        // right after backing a candidate.
        if (response.getVoteGranted()) {
            lastMessage = scheduler().clock().millis();
        }
        return response;
    }

    /**
     * No pre-vote while the leader was heard from within the minimum election timeout.
     */
    @Override
    public RequestVoteResponse requestPreVote(RequestVoteRequest request) {
        long silence = scheduler().clock().millis() - lastMessage;
        if (raftGroup().localNode().getLeader() != null
                && silence < raftGroup().raftConfiguration().minElectionTimeout()) {
            return responseFactory().voteRejected(request.getRequestId());
        }
        return super.requestPreVote(request);
    }

    @Override
    public State state() {
        return State.FOLLOWER;
    }

    @Override
    protected Logger logger() {
        return log;
    }

    public static class Builder extends AbstractMembershipState.Builder<Builder> {

        @Override
        public FollowerState build() {
            return new FollowerState(this);
        }
    }
}
