package io.obrelia.axonserver.cluster;

/**
 * Factory for creating instances of {@link MembershipState}. The implementation will create instances of {@link
 * CandidateState},{@link FollowerState}, {@link LeaderState}, {@link PreVoteState}, and {@link ProspectState}.
 */
public interface MembershipStateFactory {

    /**
     * Returns the {@link MembershipState} instance representing the follower state.  Call {@link
     * MembershipState#start()} to actually start monitoring for leader updates.
     * <p>
     * This method will return the same instance each call.
     *
     * @return {@link MembershipState} instance representing follower state
     */
    MembershipState followerState();

    /**
     * Returns the {@link MembershipState} instance representing the idle state.  Call {@link
     * MembershipState#start()} to actually start monitoring for leader updates.
     * <p>
     * This method will return a new instance every call, instead of returning the same instance each call.
     *
     * @return {@link MembershipState} instance representing an idle state
     */
    MembershipState idleState(String reason);

    /**
     * Returns a {@link MembershipState} which represents the fatal state.
     *
     * @param error the reason for entering the fatal state
     * @return the given {@link MembershipState}
     */
    MembershipState fatalState(String error);

    /**
     * Returns the {@link MembershipState} instance representing the candidate state. Call {@link
     * MembershipState#start()} to actually start the election timeout.
     * <p>
     * This method will return the same instance each call. So be aware that any changes you make to the returned
     * instance apply for everyone that uses it.
     *
     * @return {@link MembershipState} instance represending candidate state
     */
    MembershipState candidateState();

    /**
     * Returns the {@link MembershipState} instance representing the leader state. Call {@link
     * MembershipState#start()} to actually start the heartbeat monitoring.
     * <p>
     * This method will return a new instance on every call.
     *
     * @return {@link MembershipState} instance representing the leader state
     */
    MembershipState leaderState();

    /**
     * Returns the {@link MembershipState} instance representing the pre-vote state. Call {@link
     * MembershipState#start()} to actually start.
     *
     * @return {@link MembershipState} instance representing the pre-vote state.
     */
    MembershipState preVoteState();

    /**
     * Returns the {@link MembershipState} instance representing the secondary state. Call {@link
     * MembershipState#start()} to actually start monitoring for leader updates.
     *
     * @return {@link MembershipState} instance representing the secondary state
     */
    MembershipState secondaryState();

    /**
     * Returns the {@link MembershipState} instance representing the prospect state. Call {@link
     * MembershipState#start()} to actually start.
     *
     * @return {@link MembershipState} instance representing the prospect state.
     */
    MembershipState prospectState();
}
