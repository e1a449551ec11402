package io.obrelia.axonserver.cluster.grpc;

import io.obrelia.axonserver.grpc.cluster.LeaderElectionServiceGrpc;
import io.obrelia.axonserver.grpc.cluster.LogReplicationServiceGrpc;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.grpc.Channel;
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default implementation that creates a stub for each method call.
 *
 */
public class DefaultGrpcRaftClientFactory implements GrpcRaftClientFactory {

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    @Override
    public LeaderElectionServiceGrpc.LeaderElectionServiceStub createLeaderElectionStub(Node node) {
        return LeaderElectionServiceGrpc.newStub(getChannel(node));
    }

    @Override
    public LogReplicationServiceGrpc.LogReplicationServiceStub createLogReplicationServiceStub(Node node){
        return LogReplicationServiceGrpc.newStub(getChannel(node));
    }

    /**
     * Returns a {@link Channel} to an existing node.
     *
     * @param node The node specifying the address of the node
     * @return The channel that was created or returned from the cache
     */
    private Channel getChannel(Node node) {
        return channels.computeIfAbsent(node.getNodeId(),
                                        nodeId -> NettyChannelBuilder.forAddress(node.getHost(),
                                                                                 node.getPort())
                                                                     .usePlaintext()
                                                                     .build());
    }
}
