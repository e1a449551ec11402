/*
 * Decides whether this node is uninitialized. It counts the runtime replication-group member
 * records stored under the node's own name, asks the cluster controller for the known remote node
 * names, logs both, and returns true only when both are zero. Standalone uses the result to decide
 * whether to create a single-node cluster.
 */
package io.obrelia.axonserver.enterprise.init;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.localstorage.file.FileVersion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Returns true if this server is uninitialized. An uninitialized server is not connected to other nodes and has no entries
 * in the raft group tables.
 */
@Component
public class UninitializedCheck {

    private final ClusterController clusterController;
    private final ReplicationGroupMembers replicationGroupMembers;
    private final Logger logger = LoggerFactory.getLogger(UninitializedCheck.class);

    public UninitializedCheck(ClusterController clusterController,
                              ReplicationGroupMembers replicationGroupMembers) {
        this.clusterController = clusterController;
        this.replicationGroupMembers = replicationGroupMembers;
    }

    public boolean uninitialized() {
        ClusterNode me = clusterController.getMe();
        // Only records under the local node's name are counted; member records belonging to other
        // nodes do not make this node count as initialized.
        int groupCount = replicationGroupMembers.findByNodeName(me.getName())
                                                .size();

        logger.info(FileVersion.F(""),
                    me.getInternalHostName(),
                    me.getGrpcInternalPort(),
                    clusterController.remoteNodeNames().size(),
                    groupCount);

        // remoteNodeNames is queried a second time here, so the logged count and the decision can
        // differ if nodes connect in between. For example, zero groups and no remote nodes yields
        // true, while one group membership or one remote node yields false.
        return groupCount == 0 && clusterController.remoteNodeNames().isEmpty();
    }
}
