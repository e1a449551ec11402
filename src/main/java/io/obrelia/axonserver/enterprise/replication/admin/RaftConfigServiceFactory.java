/*
 * Chooses the RaftConfigService through which a caller makes configuration changes, and builds
 * gRPC stubs for reaching the same service on another node. The admin group's leadership is
 * checked again on every call to getRaftConfigService, so the answer follows changes of leader.
 * getLocalRaftConfigService returns the same local service but skips that check, and
 * getRaftConfigServiceStub addresses a node by host and port rather than by leadership.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.internal.RaftConfigServiceGrpc;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;

import org.springframework.stereotype.Component;

/**
 * Gives the service through which configuration changes are made: the local one, as the changes are appended to the
 * admin group's log by its leader; on a node that does not lead the admin group the change is refused with the name
 * of the leader. A node that joins another reaches that node's service through a stub.
 */
@Component
public class RaftConfigServiceFactory {

    private final RaftConfigService localRaftConfigService;
    private final ReplicationLeaderProvider leaderProvider;
    private final ChannelProvider channelProvider;

    public RaftConfigServiceFactory(RaftConfigService localRaftConfigService,
                                    ReplicationLeaderProvider leaderProvider,
                                    ChannelProvider channelProvider) {
        this.localRaftConfigService = localRaftConfigService;
        this.leaderProvider = leaderProvider;
        this.channelProvider = channelProvider;
    }

    public RaftConfigService getRaftConfigService() {
        // On the admin leader the local service is returned. Any other node throws
        // NODE_IS_REPLICA, whose message names the leader as the provider reports it, so the
        // client knows where to resend the change.
        if (leaderProvider.isLeader(RaftAdminGroup.getAdmin())) {
            return localRaftConfigService;
        }
        throw new MessagingPlatformException(ErrorCode.NODE_IS_REPLICA,
                                             "Send configuration changes to the leader of the admin group: "
                                                     + leaderProvider.getLeader(RaftAdminGroup.getAdmin()));
    }

    public RaftConfigService getLocalRaftConfigService() {
        return localRaftConfigService;
    }

    /**
     * The stub is blocking: each call on it waits for the remote node's reply over the channel
     * that ChannelProvider gives for that host and port.
     */
    public RaftConfigServiceGrpc.RaftConfigServiceBlockingStub getRaftConfigServiceStub(String host, int port) {
        return RaftConfigServiceGrpc.newBlockingStub(channelProvider.get(host, port));
    }
}
