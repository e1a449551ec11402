/*
 * Gives the identity, members and timing limits of one raft group; all times are in milliseconds.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.List;

/**
 * Settings and members of a raft group.
 */
public interface RaftConfiguration {

    String groupId();

    /**
     * The members of the group as the configuration lists them.
     */
    List<Node> groupMembers();

    /**
     * @return minimum time in milliseconds that a follower waits for the leader before it starts an election
     */
    int minElectionTimeout();

    /**
     * @return maximum time in milliseconds that a follower waits for the leader before it starts an election
     */
    int maxElectionTimeout();

    /**
     * @return time in milliseconds between heartbeats of the leader
     */
    int heartbeatTimeout();

    /**
     * @return maximum number of entries the leader sends in one request
     */
    int maxEntriesPerBatch();

    /**
     * @return maximum number of rounds a new member may take to catch up before it joins
     */
    int maxReplicationRound();

    /**
     * @return number of entries the leader may send to a member before that member confirms
     */
    int flowBuffer();
}
