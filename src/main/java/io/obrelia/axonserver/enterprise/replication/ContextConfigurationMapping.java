package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.grpc.internal.ContextConfiguration;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.NodeInfoWithLabel;

import java.util.function.Function;

/**
 * Maps an {@link AdminReplicationGroup} to a {@link ContextConfiguration}
 *
 */
public class ContextConfigurationMapping implements Function<AdminReplicationGroup, ContextConfiguration> {

    private final Function<ClusterNode, NodeInfo> nodeInfoMapper;

    /**
     * Creates an instance based on the specified {@link Function} to map from {@link ClusterNode} to {@link NodeInfo}.
     *
     * @param nodeInfoMapper the mapper function between cluster nodes and internal node infos
     */
    public ContextConfigurationMapping(
            Function<ClusterNode, NodeInfo> nodeInfoMapper) {
        this.nodeInfoMapper = nodeInfoMapper;
    }

    /**
     * Creates an instance using the standard {@link NodeInfoMapping}.
     */
    public ContextConfigurationMapping() {
        this(new NodeInfoMapping());
    }


    @Override
    public ContextConfiguration apply(AdminReplicationGroup adminContext) {
        ContextConfiguration.Builder builder = ContextConfiguration.newBuilder()
                                                                   .setPending(adminContext.isChangePending())
                                                                   .setContext(adminContext.getName());
        for (AdminReplicationGroupMember adminReplicationGroupMember : adminContext.getMembers()) {
            builder.addNodes(NodeInfoWithLabel.newBuilder()
                                              .setLabel(adminReplicationGroupMember.getClusterNodeLabel())
                                              .setNode(nodeInfoMapper.apply(adminReplicationGroupMember.getClusterNode())))
                   .build();
        }
        return builder.build();
    }

    /**
     * Reverses the XOR encoding of an encoded string constant, working from the last character backwards.
     *
     * @param encoded the encoded string
     * @return the decoded string
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 72);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 62);
            index--;
        }
        return new String(chars);
    }

    public static String C(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String decodeText(String value) {
        return value;
    }
}
