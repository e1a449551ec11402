package io.obrelia.axonserver.replication;

import java.util.Set;
import java.util.function.Consumer;

/**
 * Provides information about the leader of a replication group.
 */
public interface ReplicationLeaderProvider {

    /**
     * Checks if the current node is the leader of the specified replication group.
     *
     * @param replicationGroup The name of the replication group.
     * @return True if the current node is the leader of the replication group, false otherwise.
     */
    boolean isLeader(String replicationGroup);

    /**
     * Gets the leader of the specified replication group.
     *
     * @param replicationGroup The name of the replication group.
     * @return the id of the current leader of the replication group
     */
    String getLeader(String replicationGroup);

    /**
     * Register a {@link Consumer} which will be invoked with the name of the replication group whenever the
     * leader of that replication group changes
     *
     * @param listener a Consumer which will be invoked with the name of the replication group whenever the
     *                 leader of that replication group changes
     */
    default void registerLeaderChangeListener(Consumer<String> listener) {
        // default no-op
    }

    /**
     * Returns a set with the names of the replication groups this node is the leaders of.
     *
     * @return a set with the names of the replication groups this node is the leaders of
     */
    Set<String> leaderFor();
}
