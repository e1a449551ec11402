package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.internal.ContextMigrationServiceGrpc;

import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Factory for creating ContextMigrationController instances based on the context name.
 * If the local node is the leader for the context, it returns a local controller,
 * otherwise it returns a remote controller that delegates to the leader node.
 */
@Component
public class ContextMigrationControllerFactory {

    private final ContextLeaderProvider leaderProvider;
    private final Function<NodeAddress, ContextMigrationServiceGrpc.ContextMigrationServiceStub> stubFactory;
    private final ContextMigrationController localController;
    private final Function<String, NodeAddress> nodeAddressResolver;

    public ContextMigrationControllerFactory(
            ContextMigrationController localController,
            ContextLeaderProvider leaderProvider,
            Function<NodeAddress, ContextMigrationServiceGrpc.ContextMigrationServiceStub> stubFactory,
            Function<String, NodeAddress> nodeAddressResolver) {
        this.localController = localController;
        this.leaderProvider = leaderProvider;
        this.stubFactory = stubFactory;
        this.nodeAddressResolver = nodeAddressResolver;
    }

    @Autowired
    public ContextMigrationControllerFactory(@Qualifier("localContextMigrationController") ContextMigrationController localController,
                                             ContextLeaderProvider leaderProvider,
                                             ClusterController clusterController,
                                             ChannelProvider channelProvider) {
        this(localController, leaderProvider,
                (NodeAddress n) -> ContextMigrationServiceGrpc.newStub(channelProvider.get(n)),
                clusterController::nodeAddress);
    }

    /**
     * Creates a ContextMigrationController for the given context.
     * If the local node is the leader for the context, it returns a local controller,
     * otherwise it returns a remote controller that delegates to the leader node.
     * @param context the context for which to create a controller
     * @return a ContextMigrationController for the specified context.
     */
    public ContextMigrationController create(String context) {
        if (leaderProvider.isLeader(context)) return localController;
        String leader = leaderProvider.getLeader(context);
        if (leader == null) {
            throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "No leader for " + context);
        }
        NodeAddress node = nodeAddressResolver.apply(leader);
        if (node == null) {
            throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "Leader node " + leader + " not found for " + context);
        }
        return new RemoteContextMigrationController(stubFactory.apply(node));
    }

}
