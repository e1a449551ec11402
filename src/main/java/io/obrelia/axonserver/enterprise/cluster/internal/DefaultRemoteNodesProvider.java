/*
 * Builds the set of other nodes this server should know about, always leaving out the local node.
 * Each stored replication group member other than the local node is included once per node name.
 * If the local node belongs to the admin group, every admin node except the local one is added as
 * well and replaces the entry built from group membership.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class DefaultRemoteNodesProvider implements RemoteNodesProvider {

    private final ReplicationGroupMembers replicationGroupMembers;
    private final AdminNodes adminNodes;
    private final String localNodeName;

    public DefaultRemoteNodesProvider(MessagingPlatformConfiguration configuration,
                                      ReplicationGroupMembers replicationGroupMembers,
                                      AdminNodes adminNodes) {
        this.replicationGroupMembers = replicationGroupMembers;
        this.adminNodes = adminNodes;
        this.localNodeName = configuration.getName();
    }

    @Override
    public Set<InternalNode> get() {

        // Set only when a member row pairs the local node name with the admin group id; membership
        // in any other group does not count.
        boolean foundOwn = false;
        Map<String, InternalNode> nodeMap = new HashMap<>();
        for (ReplicationGroupMember replicationGroupMember : replicationGroupMembers.findAll()) {
            if (!replicationGroupMember.nodeName().equals(localNodeName)) {
                // computeIfAbsent keeps the host and port from the first row seen for a node, so a
                // node listed in several groups appears once. For example, rows (B, host-b1, 8224)
                // then (B, host-b2, 8224) yield B at host-b1.
                nodeMap.computeIfAbsent(replicationGroupMember.nodeName(),
                                        s -> new InternalNode(replicationGroupMember.nodeName(),
                                                              replicationGroupMember.host(),
                                                              replicationGroupMember.port()));
            }
            if (replicationGroupMember.groupId().equals(RaftAdminGroup.groupId())
                    && localNodeName.equals(replicationGroupMember.nodeName())) {
                foundOwn = true;
            }
        }
        if (foundOwn) {
            // put replaces any entry taken from the group members, so for nodes present in both
            // sources the admin record's internal host name and internal gRPC port win.
            adminNodes
                    .findAll()
                    .filter(n -> !n.getName().equals(localNodeName))
                    .forEach(n -> nodeMap.put(n.getName(), new InternalNode(n.getName(),
                                                                            n.getInternalHostName(),
                                                                            n.getGrpcInternalPort())));
        }

        // The result is empty when no other node is found in either source.
        return new HashSet<>(nodeMap.values());
    }
}
