/*
 * Declares what every state of a raft group member must do: start and stop, answer votes,
 * pre-votes, appended entries and snapshots from the other members, report its health, and take
 * configuration changes through ClusterConfiguration. RaftNode holds one state at a time and hands
 * it every request.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.configuration.ClusterConfiguration;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;

import java.util.function.BiConsumer;

/**
 * The state of a node in a raft group. Handles the requests of the other members as its state demands.
 */
public interface MembershipState extends ClusterConfiguration {

    /**
     * The states that a node can be in.
     */
    enum State {
        /**
         * The state a node has before it starts and after it stops.
         */
        IDLE,
        FATAL,
        /**
         * A voting member that follows the leader and starts a pre-vote when it hears from none.
         */
        FOLLOWER,
        /**
         * A member that follows the leader and does not vote.
         */
        SECONDARY,
        /**
         * A node that takes the leader's log while the configuration does not yet name it as a
         * voting member.
         */
        PROSPECT,
        PRE_VOTE,
        CANDIDATE,
        LEADER
    }

    void start();

    void stop();

    RequestVoteResponse requestVote(RequestVoteRequest request);

    RequestVoteResponse requestPreVote(RequestVoteRequest request);

    AppendEntriesResponse appendEntries(AppendEntriesRequest request);

    InstallSnapshotResponse installSnapshot(InstallSnapshotRequest request);

    State state();

    /**
     * Reports the health of this node in the group to the status setter.
     *
     * @return true if healthy
     */
    boolean health(BiConsumer<String, String> statusSetter);

    /**
     * Returns false unless a state overrides it.
     */
    default boolean isIdle() {
        return false;
    }
}
