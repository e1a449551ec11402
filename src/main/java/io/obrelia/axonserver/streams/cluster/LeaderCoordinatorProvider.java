/*
 * Picks the coordinator of a context by mapping the context to its replication group and asking
 * which node leads that group. isCoordinator and getCoordinator both throw CONTEXT_NOT_FOUND when
 * the context has no group, and getCoordinator also throws NO_LEADER_AVAILABLE when the group has
 * no leader, so neither ever returns a null coordinator. Leader changes reported per group are
 * turned into one listener call for each context in that group.
 */
package io.obrelia.axonserver.streams.cluster;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;
import io.obrelia.axonserver.replication.ServerProperties;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

/**
 * {@link CoordinatorProvider} that uses the leader of the replication group of a context as its coordinator.
 */
@Component
public class LeaderCoordinatorProvider implements CoordinatorProvider {

    private final ReplicationLeaderProvider replicationLeaderProvider;
    private final ServerProperties serverProperties;

    private final ReplicationGroupProvider replicationGroupProvider;

    /**
     * @param replicationLeaderProvider provides the leader for each replication group.
     * @param serverProperties          provides the name of this node.
     * @param replicationGroupProvider  provides the replication group for a context.
     */
    public LeaderCoordinatorProvider(ReplicationLeaderProvider replicationLeaderProvider,
                                     ServerProperties serverProperties,
                                     ReplicationGroupProvider replicationGroupProvider) {
        this.replicationLeaderProvider = replicationLeaderProvider;
        this.serverProperties = serverProperties;
        this.replicationGroupProvider = replicationGroupProvider;
    }

    @Override
    public boolean isCoordinator(String context) {
        // An unknown context throws instead of returning false.
        return replicationLeaderProvider.isLeader(getReplicationGroup(context));
    }

    @NotNull
    private String getReplicationGroup(String context) {
        String replicationGroup = replicationGroupProvider.replicationGroup(context);
        // A null group means the context is unknown; the exception message is the context name
        // followed by ": not found".
        if (replicationGroup == null) {
            throw new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND, context + ": not found");
        }
        return replicationGroup;
    }

    @Override
    public String getCoordinator(String context) {
        String leader = replicationLeaderProvider.getLeader(getReplicationGroup(context));

        // A null leader becomes an exception, so callers never receive null.
        if (leader == null) {
            throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "No leader available");
        }

        return leader;
    }

    @Override
    public String getMe() {
        return serverProperties.getName();
    }


    @Override
    public void registerCoordinatorChangeListener(Consumer<String> coordinatorChangeListener) {
        // Each call registers a new wrapper; a leader change in a group that holds two contexts
        // calls the listener twice, once with each context name.
        replicationLeaderProvider.registerLeaderChangeListener(replicationGroup ->
                replicationGroupProvider.contexts(replicationGroup)
                                        .forEach(coordinatorChangeListener)
        );
    }
}
