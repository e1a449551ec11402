/*
 * Converts an admin replication group into a ReplicationGroupConfiguration message by copying its
 * pending-change flag and name, then adding one labelled node entry per member, with the member's
 * cluster node turned into NodeInfo by a node mapper fixed at construction. The static string
 * helpers below take no part in that mapping.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.NodeInfoWithLabel;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;

import java.util.function.Function;

public class ReplicationGroupConfigurationMapping implements Function<AdminReplicationGroup, ReplicationGroupConfiguration> {

    /**
     * Applied to each member's cluster node on every apply call; it is set once and never
     * replaced.
     */
    private final Function<ClusterNode, NodeInfo> nodeInfoMapper;

    public ReplicationGroupConfigurationMapping() {
        // The no-argument form uses NodeInfoMapping as the node conversion.
        this(new NodeInfoMapping());
    }

    /**
     * Any node conversion can be supplied here; apply uses it for every member.
     */
    public ReplicationGroupConfigurationMapping(Function<ClusterNode, NodeInfo> nodeInfoMapper) {
        this.nodeInfoMapper = nodeInfoMapper;
    }

    @Override
    public ReplicationGroupConfiguration apply(AdminReplicationGroup adminReplicationGroup) {
        ReplicationGroupConfiguration.Builder builder = ReplicationGroupConfiguration.newBuilder()
                .setPending(adminReplicationGroup.isChangePending())
                .setReplicationGroupName(adminReplicationGroup.getName());
        // Members are added in the order getMembers yields them; an empty member list gives a
        // configuration with no nodes, but the name and pending flag are still set.
        adminReplicationGroup.getMembers()
                .forEach(m -> {
                    // Label and role come straight from the member, while only the node details go
                    // through nodeInfoMapper.
                    builder.addNodes(NodeInfoWithLabel.newBuilder().setLabel(m.getClusterNodeLabel())
                            .setRole(m.getRole()).setNode(nodeInfoMapper.apply(m.getClusterNode())).build());
                });
        return builder.build();
    }

    public static String decodeString(Object encoded) {
        int base = 1 ^ 3;
        int unused = -(-4);
        // The cast throws ClassCastException when the argument is not a String.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = 5 >> 1 << -(-3);
        int index = length - (4 ^ 5);
        int firstKey = -(-5) << -(-4) ^ (base << base ^ -(-3));
        // walks backwards from the last character, alternating the two keys
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String g(String value) {
        return value;
    }
}
