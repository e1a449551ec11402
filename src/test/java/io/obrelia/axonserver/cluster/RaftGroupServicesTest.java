/*
 * Runs a three-node InProcessCluster, waits for one leader, then serves GrpcRaftGroupService over
 * an in-process gRPC server and calls it through RemoteRaftGroupService on an in-process channel.
 * The RaftGroupManager given to LocalRaftGroupService always hands out the leader node, but
 * raftNode returns it only when the group id matches. A request for another group therefore finds
 * no node, and the test expects this to reach the caller as REPLICATION_GROUP_NOT_FOUND. A single
 * append and a configuration change carrying two entries must both be applied on every member, in
 * the order v1, v2, v3.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.grpc.RaftGroupManager;
import io.obrelia.axonserver.enterprise.replication.group.GrpcRaftGroupService;
import io.obrelia.axonserver.enterprise.replication.group.LocalRaftGroupService;
import io.obrelia.axonserver.enterprise.replication.group.RemoteRaftGroupService;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.RaftGroupServiceGrpc;
import com.google.protobuf.ByteString;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Another node reaches the leader of a group through the group services: RemoteRaftGroupService calls the leader's
 * GrpcRaftGroupService, which appends through its LocalRaftGroupService.
 */
class RaftGroupServicesTest {

    @Test
    void entriesSentToTheLeaderAreAppliedInOrderOnEveryMember() throws Exception {
        try (InProcessCluster cluster = new InProcessCluster("a", "b", "c")) {
            cluster.members.values().forEach(member -> member.node.start());
            // One start time is used for both waits: the leader wait gets 15 seconds, and the
            // later wait for entries gets until 30 seconds after this point.
            long deadline = System.currentTimeMillis() + 15_000;
            while (cluster.leaders().size() != 1) {
                assertTrue(System.currentTimeMillis() < deadline, "timed out waiting for a leader");
                Thread.sleep(20);
            }
            RaftNode leader = cluster.leaders().get(0).node;
            // getOrCreateRaftNode ignores its arguments, and registerStopListener does nothing
            // because no node is stopped here.
            RaftGroupManager raftGroupManager = new RaftGroupManager() {
                public RaftNode getOrCreateRaftNode(String groupId, String nodeId) {
                    return leader;
                }

                public Optional<RaftNode> raftNode(String groupId) {
                    return Optional.of(leader).filter(node -> node.groupId().equals(groupId));
                }

                public void registerStopListener(Consumer<String> listener) {
                }
            };
            // A generated name lets the server and channel find each other without a network port;
            // directExecutor runs the calls on the calling threads.
            String name = InProcessServerBuilder.generateName();
            Server server = InProcessServerBuilder.forName(name).directExecutor()
                                                  .addService(new GrpcRaftGroupService(
                                                          new LocalRaftGroupService(raftGroupManager, null, null, null)))
                                                  .build().start();
            ManagedChannel channel = InProcessChannelBuilder.forName(name).directExecutor().build();
            try {
                RemoteRaftGroupService remote = new RemoteRaftGroupService(RaftGroupServiceGrpc.newStub(channel));
                // Waiting for v1 before sending the configuration change fixes the order in which
                // the three values must be applied.
                remote.appendEntry(InProcessCluster.GROUP, InProcessCluster.VALUE, bytes("v1"))
                      .get(10, TimeUnit.SECONDS);
                // Both entries have the VALUE type and travel in one request; the test expects
                // them to be applied as ordinary values v2 and v3 after v1.
                ConfigurationChangeEntries.Builder entries = ConfigurationChangeEntries.newBuilder();
                for (String value : List.of("v2", "v3")) {
                    entries.addEntries(ConfigurationChangeEntry.newBuilder().setType(InProcessCluster.VALUE)
                                                               .setData(ByteString.copyFrom(bytes(value))));
                }
                remote.configurationChange(ChangeConfigurationRequest.newBuilder()
                                                                     .setReplicationGroupName(InProcessCluster.GROUP)
                                                                     .setEntries(entries)
                                                                     .build())
                      .get(10, TimeUnit.SECONDS);
                while (!cluster.members.values().stream().allMatch(member -> member.applied.size() == 3)) {
                    assertTrue(System.currentTimeMillis() < deadline + 15_000, "timed out waiting for the entries");
                    Thread.sleep(20);
                }
                // Every member must hold exactly these values in this order.
                cluster.members.values().forEach(member -> assertEquals(List.of("v1", "v2", "v3"), member.applied));

                // The error comes back as the cause of the future's ExecutionException; the cast
                // expects a MessagingPlatformException carrying the error code.
                ExecutionException unknown = assertThrows(ExecutionException.class, () -> remote.appendEntry(
                        "unknown", InProcessCluster.VALUE, bytes("v4")).get(10, TimeUnit.SECONDS));
                assertEquals(ErrorCode.REPLICATION_GROUP_NOT_FOUND,
                             ((MessagingPlatformException) unknown.getCause()).getErrorCode());
            } finally {
                // Both are shut down in finally, so they are released even when an assertion
                // fails, before the cluster closes.
                channel.shutdownNow();
                server.shutdownNow();
            }
        }
    }

    private static byte[] bytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
