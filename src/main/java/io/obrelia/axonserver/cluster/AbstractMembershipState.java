/*
 * Base for the raft node states: it answers vote, pre-vote, append and snapshot requests with
 * shared term rules and makes the node a follower when a request brings a current or later term.
 * Terms and votes live in the group's election store and are read on every call, never cached
 * here. Every task scheduled through scheduler() goes through a wrapper that skips the run if the
 * term changed since scheduling. start and stop bump a sequence number and the active flag, and
 * subclasses are built through the self-typed Builder.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.exception.ConcurrentMembershipStateModificationException;
import io.obrelia.axonserver.cluster.replication.LogEntryStore;
import io.obrelia.axonserver.cluster.scheduler.ScheduledRegistration;
import io.obrelia.axonserver.cluster.scheduler.Scheduler;
import io.obrelia.axonserver.cluster.snapshot.SnapshotManager;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import org.slf4j.Logger;

import java.time.Clock;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

/**
 * What all states of a raft node share: the term and vote rules, the way to the other states and the scheduler,
 * whose tasks run only while the term they were scheduled in lasts.
 */
public abstract class AbstractMembershipState implements MembershipState {

    private final RaftGroup raftGroup;
    private final StateTransitionHandler transitionHandler;
    private final MembershipStateFactory stateFactory;
    private final Scheduler scheduler;
    private final SnapshotManager snapshotManager;
    private final RaftResponseFactory responseFactory;
    private final CurrentConfiguration currentConfiguration;
    /**
     * Bumped by both start and stop, so a caller that saved currentStateSequence can tell the
     * state was started or stopped since.
     */
    private final AtomicLong stateSequence = new AtomicLong();
    /**
     * Reads the election store on each call, so the term seen here is always the stored one,
     * including updates made through other states.
     */
    final Supplier<Long> currentTerm;
    /**
     * Set by start and stop and read from callbacks on other threads, such as the election
     * listener in CandidateState; volatile makes the change visible there.
     */
    protected volatile boolean active;

    protected AbstractMembershipState(Builder<?> builder) {
        this.raftGroup = builder.raftGroup;
        this.transitionHandler = builder.transitionHandler;
        this.stateFactory = builder.stateFactory;
        this.snapshotManager = builder.snapshotManager;
        this.responseFactory = builder.responseFactory;
        this.currentConfiguration = builder.currentConfiguration;
        // The supplier is set before the wrapper is built; the wrapper reads it only when a task
        // is scheduled, never in its constructor.
        this.currentTerm = () -> raftGroup.localElectionStore().currentTerm();
        // The builder's scheduler is wrapped here, so every task a subclass schedules through
        // scheduler() is bound to its term.
        this.scheduler = new TermScheduler(this, builder.scheduler);
    }

    /**
     * Delegating scheduler that runs a task only if the term is unchanged from when it was scheduled.
     */
    private static class TermScheduler implements Scheduler {

        final AbstractMembershipState state;
        private final Scheduler scheduler;

        TermScheduler(final AbstractMembershipState abstractMembershipState, final Scheduler scheduler) {
            this.state = abstractMembershipState;
            this.scheduler = scheduler;
        }

        @Override
        public ScheduledRegistration schedule(final Runnable task, final long delay, final TimeUnit unit) {
            // The term is read at scheduling time, not at run time; reading it inside the lambda would
            // make the check always pass.
            final long term = this.state.currentTerm.get();
            // Example: a task scheduled in term 5 whose delay ends after a vote moved the term to
            // 6 does nothing. The returned registration belongs to the wrapped task, so cancelling
            // it still works.
            return this.scheduler.schedule(() -> {
                if (this.state.currentTerm.get() == term) {
                    task.run();
                }
            }, delay, unit);
        }

        @Override
        public ScheduledRegistration scheduleWithFixedDelay(final Runnable task, final long initialDelay, final long delay, final TimeUnit unit) {
            // A repeating task keeps firing after a term change; each run is just skipped until it is
            // cancelled.
            final long term = this.state.currentTerm.get();
            return this.scheduler.scheduleWithFixedDelay(() -> {
                if (this.state.currentTerm.get() == term) {
                    task.run();
                }
            }, initialDelay, delay, unit);
        }

        @Override
        public void execute(final Runnable runnable) {
            // Same check for immediate execution: a runnable queued in term 5 but started after
            // the term became 6 does nothing.
            final long term = this.state.currentTerm.get();
            this.scheduler.execute(() -> {
                if (this.state.currentTerm.get() == term) {
                    runnable.run();
                }
            });
        }

        @Override
        public Clock clock() {
            return this.scheduler.clock();
        }

        @Override
        public void shutdown() {
            // Shuts down the wrapped scheduler itself; DefaultMembershipStateFactory gives the
            // same scheduler to every state, so this stops scheduling for all of them.
            this.scheduler.shutdown();
        }
    }

    protected abstract Logger logger();

    @Override
    public void start() {
        stateSequence.incrementAndGet();
        active = true;
    }

    @Override
    public void stop() {
        stateSequence.incrementAndGet();
        active = false;
    }

    /**
     * Grants the vote when the candidate's term is current, this node voted for no one else in it and the
     * candidate's log is at least as up to date as this node's.
     */
    @Override
    public RequestVoteResponse requestVote(RequestVoteRequest request) {
        // Updating first means a later term clears the old vote before the check and may switch
        // the node to follower, while the reply is still built here. Example: term 4, voted for A;
        // B asks in term 5 with an up-to-date log, the term becomes 5, the vote is cleared and B
        // is granted.
        updateCurrentTerm(request.getTerm(), "vote requested by " + request.getCandidateId());
        String votedFor = votedFor();
        // An older term fails the equality, since the update above never lowers the term; a null
        // or empty stored vote counts as no vote, and a repeated request from the same candidate
        // is granted again.
        boolean granted = request.getTerm() == currentTerm()
                && (votedFor == null || votedFor.isEmpty() || votedFor.equals(request.getCandidateId()))
                && logUpToDate(request);
        if (granted) {
            raftGroup.localElectionStore().markVotedFor(request.getCandidateId());
        }
        logger().info("{} in term {}: vote for {} {}", groupId(), currentTerm(), request.getCandidateId(),
                      granted ? "granted" : "rejected");
        // The factory reads the term while building, so the reply carries the term as updated
        // above.
        return responseFactory.voteResponse(request.getRequestId(), granted);
    }

    /**
     * A pre-vote changes no term and no vote: it is granted when the candidate could win a real election.
     */
    @Override
    public RequestVoteResponse requestPreVote(RequestVoteRequest request) {
        // The term must be strictly later, so a pre-vote in the current term is refused. Example:
        // term 4, log ending at term 4 index 9; a pre-vote for term 5 whose last entry is term 4
        // index 10 is granted, and the term stays 4.
        return responseFactory.voteResponse(request.getRequestId(),
                                            request.getTerm() > currentTerm() && logUpToDate(request));
    }

    private boolean logUpToDate(RequestVoteRequest request) {
        TermIndex last = lastLog();
        // The last term decides first and the index only on a tie. Example: ours ends at term 3
        // index 20; (4,5) and (3,20) pass, (3,19) fails.
        return request.getLastLogTerm() > last.getTerm()
                || (request.getLastLogTerm() == last.getTerm() && request.getLastLogIndex() >= last.getIndex());
    }

    /**
     * @return the last entry in the log, or the last applied one when the log was emptied by a snapshot
     */
    protected TermIndex lastLog() {
        TermIndex last = logEntryStore().lastLog();
        LogEntryProcessor processor = raftGroup.logEntryProcessor();
        // On equal indexes the store's entry wins. Example: a store whose last index is 0 while
        // index 100 of term 3 was applied gives (3,100).
        return last.getIndex() >= processor.lastAppliedIndex() ? last
                : new TermIndex(processor.lastAppliedTerm(), processor.lastAppliedIndex());
    }

    /**
     * A request from a leader in this term or a later one makes this node its follower.
     */
    @Override
    public AppendEntriesResponse appendEntries(AppendEntriesRequest request) {
        // An equal term also counts, so a candidate in the same term steps down when the leader of
        // that term speaks.
        if (request.getTerm() >= currentTerm()) {
            MembershipState follower = toFollower(request.getTerm(), "append entries from " + request.getLeaderId());
            // The follower instance answers, running its own checks against the term just stored.
            return follower.appendEntries(request);
        }
        // Only requests with an older term reach here; the reply carries this node's current term.
        return responseFactory.appendEntriesFailure(request.getRequestId(), "term " + request.getTerm()
                + " is older than " + currentTerm(), request.getSupportsReplicationGroups(), "", false);
    }

    @Override
    public InstallSnapshotResponse installSnapshot(InstallSnapshotRequest request) {
        // Same rule as appendEntries; the follower applies the snapshot chunk.
        if (request.getTerm() >= currentTerm()) {
            MembershipState follower = toFollower(request.getTerm(), "snapshot from " + request.getLeaderId());
            return follower.installSnapshot(request);
        }
        return responseFactory.installSnapshotFailure(request.getRequestId(), "term " + request.getTerm()
                + " is older than " + currentTerm());
    }

    private MembershipState toFollower(long term, String cause) {
        // In states that keep the base onTermUpdated, a later term already switches to follower
        // inside this call.
        updateCurrentTerm(term, cause);
        MembershipState follower = stateFactory.followerState();
        // The identity check relies on followerState returning the same object each time, as
        // DefaultMembershipStateFactory does; it avoids a second transition after the one above or
        // when the node already follows.
        if (raftGroup.localNode().membershipState() != follower) {
            changeStateTo(follower, cause);
        }
        return follower;
    }

    /**
     * Takes a later term: stores it, forgets the vote and, unless this node follows, makes it a follower.
     *
     * @return true if the term was later than the current one
     */
    protected boolean updateCurrentTerm(long term, String cause) {
        // Equal or older terms change nothing, so repeated requests in the same term keep the
        // recorded vote.
        if (term <= currentTerm()) {
            return false;
        }
        raftGroup.localElectionStore().updateCurrentTerm(term);
        // The vote is cleared after the new term is stored, so a vote from the old term cannot
        // count in the new one.
        raftGroup.localElectionStore().markVotedFor(null);
        // Runs after the store is updated, so the next state already sees the new term.
        onTermUpdated(cause);
        return true;
    }

    protected void onTermUpdated(String cause) {
        try {
            // A concurrent state change is logged and swallowed, so the term stays updated and
            // updateCurrentTerm still returns true.
            changeStateTo(stateFactory.followerState(), cause);
        } catch (ConcurrentMembershipStateModificationException e) {
            logger().debug("{}: state changed meanwhile: {}", groupId(), e.getMessage());
        }
    }

    protected void changeStateTo(MembershipState newState, String cause) {
        // Passes this as the state being left; the transition handler carries out the change.
        transitionHandler.updateState(this, newState, cause);
    }

    @Override
    public boolean health(BiConsumer<String, String> statusSetter) {
        // Health is that of the log entry processor, which also writes its status through the
        // setter.
        return raftGroup.logEntryProcessor().describeStatus(statusSetter);
    }

    protected int randomElectionTimeout() {
        RaftConfiguration configuration = raftGroup.raftConfiguration();
        // nextInt excludes its upper bound, so the +1 makes the maximum reachable. Example: min
        // 150 and max 300 give 150 to 300 inclusive; min equal to max gives that value, and min
        // above max makes nextInt throw IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(configuration.minElectionTimeout(),
                                                   configuration.maxElectionTimeout() + 1);
    }

    protected long currentStateSequence() {
        return stateSequence.get();
    }

    protected long currentTerm() {
        return currentTerm.get();
    }

    protected String votedFor() {
        return raftGroup.localElectionStore().votedFor();
    }

    protected String groupId() {
        return raftGroup.raftConfiguration().groupId();
    }

    protected String me() {
        return raftGroup.localNode().nodeId();
    }

    protected RaftGroup raftGroup() {
        return raftGroup;
    }

    protected LogEntryStore logEntryStore() {
        return raftGroup.localLogEntryStore();
    }

    protected Scheduler scheduler() {
        return scheduler;
    }

    protected SnapshotManager snapshotManager() {
        return snapshotManager;
    }

    protected RaftResponseFactory responseFactory() {
        return responseFactory;
    }

    protected MembershipStateFactory stateFactory() {
        return stateFactory;
    }

    protected CurrentConfiguration currentConfiguration() {
        return currentConfiguration;
    }

    protected OtherPeers otherPeers() {
        // Built anew on each call from the group and the current configuration.
        return new OtherPeers(raftGroup, currentConfiguration);
    }

    /**
     * Self-typed so each setter returns the subclass builder and build() can follow in one chain.
     */
    public abstract static class Builder<B extends Builder<B>> {

        private RaftGroup raftGroup;
        private StateTransitionHandler transitionHandler;
        private MembershipStateFactory stateFactory;
        private Scheduler scheduler;
        private SnapshotManager snapshotManager;
        private RaftResponseFactory responseFactory;
        private CurrentConfiguration currentConfiguration;

        @SuppressWarnings("unchecked")
        private B self() {
            // The cast holds when a subclass binds B to its own type, as CandidateState.Builder
            // does.
            return (B) this;
        }

        public B raftGroup(RaftGroup raftGroup) {
            this.raftGroup = raftGroup;
            return self();
        }

        public B transitionHandler(StateTransitionHandler transitionHandler) {
            this.transitionHandler = transitionHandler;
            return self();
        }

        public B stateFactory(MembershipStateFactory stateFactory) {
            this.stateFactory = stateFactory;
            return self();
        }

        public B scheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return self();
        }

        public B snapshotManager(SnapshotManager snapshotManager) {
            this.snapshotManager = snapshotManager;
            return self();
        }

        public B responseFactory(RaftResponseFactory responseFactory) {
            this.responseFactory = responseFactory;
            return self();
        }

        public B currentConfiguration(CurrentConfiguration currentConfiguration) {
            this.currentConfiguration = currentConfiguration;
            return self();
        }

        public abstract AbstractMembershipState build();
    }
}
