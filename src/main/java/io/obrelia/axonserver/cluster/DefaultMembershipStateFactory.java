/*
 * Creates the states of one node by filling each state's builder with the same shared parts and
 * itself as the factory, so every state can ask for the next one. Follower and candidate are each
 * built once and then reused, while leader, pre-vote, secondary and prospect states are built
 * fresh on every call. Idle and fatal states are created directly, without a builder.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.scheduler.Scheduler;
import io.obrelia.axonserver.cluster.snapshot.SnapshotManager;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Builds the states of one raft node, all sharing its group, scheduler, snapshot manager and configuration.
 */
public class DefaultMembershipStateFactory implements MembershipStateFactory {

    private final RaftGroup raftGroup;
    private final StateTransitionHandler transitionHandler;
    private final Scheduler scheduler;
    private final SnapshotManager snapshotManager;
    private final RaftResponseFactory responseFactory;
    private final CurrentConfiguration currentConfiguration;
    /**
     * Cache the single follower and candidate; AbstractMembershipState.toFollower compares states
     * by identity, which works because the follower is always the same object.
     */
    private final AtomicReference<MembershipState> follower = new AtomicReference<>();
    private final AtomicReference<MembershipState> candidate = new AtomicReference<>();

    public DefaultMembershipStateFactory(RaftGroup raftGroup, StateTransitionHandler transitionHandler,
                                         Scheduler scheduler, SnapshotManager snapshotManager,
                                         RaftResponseFactory responseFactory,
                                         CurrentConfiguration currentConfiguration) {
        this.raftGroup = raftGroup;
        this.transitionHandler = transitionHandler;
        this.scheduler = scheduler;
        this.snapshotManager = snapshotManager;
        this.responseFactory = responseFactory;
        this.currentConfiguration = currentConfiguration;
    }

    private <B extends AbstractMembershipState.Builder<B>> MembershipState build(B builder) {
        return builder.raftGroup(raftGroup)
                      .transitionHandler(transitionHandler)
                      .stateFactory(this)
                      .scheduler(scheduler)
                      .snapshotManager(snapshotManager)
                      .responseFactory(responseFactory)
                      .currentConfiguration(currentConfiguration)
                      .build();
    }

    private MembershipState once(AtomicReference<MembershipState> instance, Supplier<MembershipState> creator) {
        // updateAndGet may apply the function again when threads race, so a second state can be
        // built and dropped, but every caller gets the stored one.
        return instance.updateAndGet(state -> state != null ? state : creator.get());
    }

    @Override
    public MembershipState followerState() {
        return once(follower, () -> build(FollowerState.builder()));
    }

    @Override
    public MembershipState idleState(String reason) {
        return new IdleState(raftGroup, raftGroup.raftConfiguration().groupId(), responseFactory);
    }

    @Override
    public MembershipState fatalState(String error) {
        return new FatalState(raftGroup.raftConfiguration().groupId(), error, responseFactory,
                              raftGroup.logEntryProcessor());
    }

    @Override
    public MembershipState candidateState() {
        return once(candidate, () -> build(CandidateState.builder()));
    }

    @Override
    public MembershipState leaderState() {
        // Built fresh on each call, unlike follower and candidate.
        return build(LeaderState.builder());
    }

    @Override
    public MembershipState preVoteState() {
        return build(PreVoteState.builder());
    }

    @Override
    public MembershipState secondaryState() {
        return build(SecondaryState.builder());
    }

    @Override
    public MembershipState prospectState() {
        return build(ProspectState.builder());
    }
}
