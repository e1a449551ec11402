/*
 * Interface through which the states read group membership; refresh does nothing unless an
 * implementation overrides it.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.List;

/**
 * The members of a raft group as the latest configuration in its log says, committed or not.
 */
public interface CurrentConfiguration {

    List<Node> groupMembers();

    /**
     * @return true if the latest configuration is not committed yet
     */
    boolean isUncommitted();

    /**
     * Forgets what is cached, so that the next read takes the configuration from the log.
     */
    default void refresh() {
    }

    /**
     * Computed from groupMembers on every call.
     */
    default boolean isEmpty() {
        return groupMembers().isEmpty();
    }
}
