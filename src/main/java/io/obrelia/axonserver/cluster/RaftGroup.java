/*
 * Gives a node's access to everything it keeps for one raft group: the stores of its log and
 * elections, the processor that applies committed entries, the record of applied configuration
 * changes, the settings and a peer for each other member.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.election.ElectionStore;
import io.obrelia.axonserver.cluster.replication.LogEntryStore;
import io.obrelia.axonserver.grpc.cluster.Node;

/**
 * A replication group as this node sees it: its log, its election and apply state, its settings, the local node
 * and the other members.
 */
public interface RaftGroup {

    RaftNode localNode();

    RaftConfiguration raftConfiguration();

    LogEntryStore localLogEntryStore();

    ElectionStore localElectionStore();

    LogEntryProcessor logEntryProcessor();

    ConfigurationChangeStore configurationChangeStore();

    /**
     * Forgets which configuration changes are applied, so that they are applied again.
     */
    void resetConfigurationChangeIndex();

    /**
     * @return the peer that stands for the given member of the group
     */
    RaftPeer peer(Node node);
}
