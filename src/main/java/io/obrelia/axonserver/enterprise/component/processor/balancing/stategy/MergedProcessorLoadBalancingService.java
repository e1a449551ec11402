/*
 * Gives callers one entry point for load-balancing lookups whatever role the node plays in the
 * cluster. Each call asks ClusterController whether this node is an admin node. If it is, the call
 * goes to the admin service; otherwise it goes to the replication-group service. The role is
 * therefore checked on every call rather than fixed at construction.
 */
package io.obrelia.axonserver.enterprise.component.processor.balancing.stategy;

import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorId;
import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.BaseProcessorLoadBalancing;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class MergedProcessorLoadBalancingService {

    private final AdminProcessorLoadBalancingService adminService;

    /**
     * Decides which of the two stores serves each lookup.
     */
    private final ClusterController clusterController;
    private final ReplicationGroupProcessorLoadBalancingService replicationGroupService;

    public List<? extends BaseProcessorLoadBalancing> findByContext(String context) {
        // Admin nodes answer from admin records and other nodes from replication-group records,
        // with both paths going through each service's per-context cache.
        if (clusterController.isAdminNode()) {
            return adminService.findByContext(context);
        } else {
            return replicationGroupService.findByContext(context);
        }
    }

    public MergedProcessorLoadBalancingService(AdminProcessorLoadBalancingService adminService,
                                               ReplicationGroupProcessorLoadBalancingService replicationGroupService,
                                               ClusterController clusterController) {
        this.adminService = adminService;
        this.replicationGroupService = replicationGroupService;
        this.clusterController = clusterController;
    }

    public Optional<? extends BaseProcessorLoadBalancing> findByProcessorId(
            EventProcessorId processorId) {
        if (clusterController.isAdminNode()) {
            // The processor id is turned into a TrackingEventProcessor built from name, context
            // and token store identifier, the id type both repositories are keyed on; this path
            // goes straight to the repository, not the cache.
            return adminService.findById(new TrackingEventProcessor(processorId.name(),
                                                                    processorId.context(),
                                                                    processorId.tokenStoreIdentifier()));
        } else {
            return replicationGroupService.findById(new TrackingEventProcessor(processorId.name(),
                                                                               processorId.context(),
                                                                               processorId.tokenStoreIdentifier()));
        }
    }

    public static String F(String value) {
        return value;
    }

    public static String decodeMessage(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
