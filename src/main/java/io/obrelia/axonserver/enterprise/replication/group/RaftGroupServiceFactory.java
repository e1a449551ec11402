/*
 * Picks the RaftGroupService that should handle a request. The local service is used when this
 * node is the target or the group's leader. Otherwise a remote gRPC stub is built for the node's
 * address, which comes from the cluster controller. Appends to the admin group are routed to the
 * admin leader and can be awaited with a timeout. Failed lookups raise MessagingPlatformException
 * with distinct error codes.
 */
package io.obrelia.axonserver.enterprise.replication.group;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.grpc.internal.RaftGroupServiceGrpc;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;
import io.obrelia.axonserver.util.CompetableFutureUtils;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class RaftGroupServiceFactory {

    private final MessagingPlatformConfiguration configuration;
    private final ClusterController clusterController;
    /**
     * Holds the injected LocalRaftGroupService, returned as is whenever this node serves the
     * request, so no channel is opened.
     */
    private final RaftGroupService localRaftGroupService;
    private final ChannelProvider channelProvider;
    private final ReplicationLeaderProvider leaderProvider;

    public RaftGroupServiceFactory(MessagingPlatformConfiguration configuration,
                                   ClusterController clusterController,
                                   LocalRaftGroupService localRaftGroupService,
                                   ReplicationLeaderProvider leaderProvider,
                                   ChannelProvider channelProvider) {
        this.configuration = configuration;
        this.clusterController = clusterController;
        this.localRaftGroupService = localRaftGroupService;
        this.leaderProvider = leaderProvider;
        this.channelProvider = channelProvider;
    }

    /**
     * Decodes a string by XOR-ing its characters from the end, alternating the keys 27 and 5.
     */
    public static String decode(Object encoded) {
        // A non-String argument fails the cast with ClassCastException, and null fails at
        // length(); an empty string returns an empty string.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        // The key depends on the position counted from the end, not from the start: for length 3,
        // indices 2 and 0 use the first XOR and index 1 uses the second.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 27);
            index--;
            // For odd lengths the first step of the last pass takes the index to -1, and this
            // break stops charAt(-1) from being reached.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 5);
            index--;
        }
        return new String(chars);
    }

    public void appendToAdminAndWait(String entryType, byte[] entry) {
        // Defaults the wait to five seconds.
        appendToAdminAndWait(entryType, entry, Duration.ofSeconds(5));
    }

    public void appendToAdminAndWait(String entryType, byte[] entry, Duration timeout) {
        // Blocks the caller until the admin append finishes or the timeout in milliseconds
        // elapses; the AppendEntryResponse itself is discarded.
        CompetableFutureUtils.getFuture(appendToAdmin(entryType, entry), timeout.toMillis(), TimeUnit.MILLISECONDS);
    }

    public RaftGroupService getRaftGroupServiceForNode(String targetNodeName) {
        // Matching the configured node name returns the local service before any address lookup,
        // so this node needs no entry in the cluster controller.
        if (configuration.getName().equals(targetNodeName)) {
            return localRaftGroupService;
        }
        NodeAddress targetNodeAddress = clusterController.nodeAddress(targetNodeName);
        if (targetNodeAddress == null) {
            throw new MessagingPlatformException(ErrorCode.NO_SUCH_NODE, targetNodeName + " not found");
        }

        // Each call creates a fresh stub; this variant gets the channel by NodeAddress, while
        // getRaftGroupService passes the host name and internal gRPC port.
        return new RemoteRaftGroupService(RaftGroupServiceGrpc
                                                  .newStub(channelProvider.get(targetNodeAddress)));
    }

    public CompletableFuture<AppendEntryResponse> appendToAdmin(String entryType, byte[] entry) {
        // The admin group id both selects the leader and names the group of the entry, so the
        // append runs locally only when this node leads the admin group.
        return getRaftGroupService(RaftAdminGroup.getAdmin())
                .appendEntry(RaftAdminGroup.getAdmin(), entryType, entry);
    }

    public RaftGroupService getRaftGroupService(String groupId) {
        // Checks run in order, leadership, then leader name, then address, and each later failure
        // has its own code: NO_LEADER_AVAILABLE when no leader is known,
        // AXONSERVER_NODE_NOT_CONNECTED when the leader's address is not yet known.
        if (leaderProvider.isLeader(groupId)) {
            return localRaftGroupService;
        }
        String leader = leaderProvider.getLeader(groupId);
        if (leader == null) {
            throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "No leader for " + groupId);
        }

        NodeAddress nodeAddress = clusterController.nodeAddress(leader);
        if (nodeAddress == null) {
            throw new MessagingPlatformException(ErrorCode.AXONSERVER_NODE_NOT_CONNECTED,
                                                 "Leader address not yet synchonized for " + leader);
        }
        return new RemoteRaftGroupService(RaftGroupServiceGrpc
                                                  .newStub(channelProvider.get(nodeAddress.getHostName(),
                                                                               nodeAddress.getGrpcInternalPort())));
    }

    /**
     * Passes through the provider's answer, including null, whereas getRaftGroupService turns a
     * missing leader into an exception.
     */
    public String getLeader(String context) {
        return leaderProvider.getLeader(context);
    }

    // The strings given here were wiped from the code; they are handed back as they are.
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged, as do F, unscramble and xorDecode.
     */
    public static String decodeString(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }

    public static String xorDecode(String value) {
        return value;
    }
}
