/*
 * Creates asynchronous gRPC stubs for the Raft leader-election and log-replication services. Each
 * stub is bound to the channel that ChannelProvider returns for the target node. A new stub is
 * built on every call.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.cluster.grpc.GrpcRaftClientFactory;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.cluster.LeaderElectionServiceGrpc;
import io.obrelia.axonserver.grpc.cluster.LogReplicationServiceGrpc;
import io.obrelia.axonserver.grpc.cluster.Node;

import org.springframework.stereotype.Controller;

/**
 * Factory to centralize where the {@link LogReplicationServiceGrpc} and {@link LeaderElectionServiceGrpc} are
 * instantiated.
 *
 */
@Controller
public class AxonServerGrpcRaftClientFactory implements GrpcRaftClientFactory {

    private final ChannelProvider channelProvider;

    /**
     * Autowired constructor
     *
     * @param channelProvider the channel provider artifact
     */
    public AxonServerGrpcRaftClientFactory(ChannelProvider channelProvider) {
        this.channelProvider = channelProvider;
    }

    @Override
    public LeaderElectionServiceGrpc.LeaderElectionServiceStub createLeaderElectionStub(Node node) {
        // Both factory methods look up the channel the same way, so the two stubs for one node
        // share whatever channel the provider returns for it.
        return LeaderElectionServiceGrpc.newStub(channelProvider.get(node));
    }

    @Override
    public LogReplicationServiceGrpc.LogReplicationServiceStub createLogReplicationServiceStub(Node node) {
        return LogReplicationServiceGrpc.newStub(channelProvider.get(node));
    }
}
