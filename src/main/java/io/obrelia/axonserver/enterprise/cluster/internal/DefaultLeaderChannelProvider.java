/*
 * Resolves a gRPC channel to the current leader of a given context. The leader's node name comes
 * from the context leader provider, the cluster controller maps that name to a node address, and
 * the channel provider supplies a channel for that address.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.grpc.Channel;

public class DefaultLeaderChannelProvider implements LeaderChannelProvider {

    private final ChannelProvider channelProvider;
    private final ContextLeaderProvider contextLeaderProvider;
    private final ClusterController clusterController;

    public DefaultLeaderChannelProvider(ClusterController clusterController,
                                        ContextLeaderProvider contextLeaderProvider,
                                        ChannelProvider channelProvider) {
        this.clusterController = clusterController;
        this.contextLeaderProvider = contextLeaderProvider;
        this.channelProvider = channelProvider;
    }

    @Override
    public Channel channel(String context) {
        // The leader is looked up again on every call and nothing is cached here, so a channel
        // obtained after a leader change points at the new leader.
        String leader = this.contextLeaderProvider.getLeaderOrWait(context, true);
        NodeAddress address = clusterController.nodeAddress(leader);
        return channelProvider.get(address);
    }
}
