/*
 * Base for membership states that run a vote. start builds and sends an election through the
 * subclass hook, then arms a randomized timer that falls back to follower if the state is still
 * active when it fires. Elections are built from the last log entry and the other peers, and the
 * latest one is kept so requestVotes targets it.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.election.DefaultElection;
import io.obrelia.axonserver.cluster.election.Election;
import io.obrelia.axonserver.cluster.scheduler.ScheduledRegistration;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A state that asks the other members for their (pre-)votes. When no outcome comes within an election timeout,
 * the node follows again.
 */
public abstract class VotingState extends AbstractMembershipState {

    /**
     * Holds the most recent election; it is empty until newPreVote or newElection runs, so
     * requestVotes must come after one of them.
     */
    private final AtomicReference<Election> election = new AtomicReference<>();
    private volatile ScheduledRegistration timeout;

    protected VotingState(Builder<?> builder) {
        super(builder);
    }

    protected abstract void startElection();

    @Override
    public void start() {
        super.start();
        startElection();
        // startElection may already have moved to another state, in which case no timer is armed.
        if (active) {
            timeout = scheduler().schedule(() -> {
                // Checked again because the timer can fire after stop has begun but before its
                // cancel takes effect.
                if (active) {
                    changeStateTo(stateFactory().followerState(), "election timed out in term " + currentTerm());
                }
            }, randomElectionTimeout(), TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (timeout != null) {
            timeout.cancel();
        }
    }

    protected Election newPreVote() {
        // A pre-vote asks for the next term without storing it; for example, at term 5 the
        // requests carry term 6.
        return newElection(currentTerm() + 1, true);
    }

    protected Election newElection() {
        return newElection(currentTerm(), false);
    }

    private Election newElection(long term, boolean preVote) {
        TermIndex lastLog = lastLog();
        RequestVoteRequest request = RequestVoteRequest.newBuilder()
                                                       .setRequestId(UUID.randomUUID().toString())
                                                       .setGroupId(groupId())
                                                       .setTerm(term)
                                                       .setCandidateId(me())
                                                       .setLastLogIndex(lastLog.getIndex())
                                                       .setLastLogTerm(lastLog.getTerm())
                                                       .build();
        Election newElection = new DefaultElection(request, preVote, otherPeers(), response -> updateCurrentTerm(
                response.getTerm(), "vote response in term " + response.getTerm()));
        election.set(newElection);
        return newElection;
    }

    protected void requestVotes() {
        election.get().requestVotes();
    }
}
