/*
 * Builds one status report for the local node from five sections: remote cluster nodes, connected
 * clients, replication groups, event stores and disk paths. Each section comes from its own
 * private helper. A helper catches any exception, logs it as a warning with the exception attached
 * and substitutes an empty list. A failure in one source therefore does not stop the other
 * sections from being reported.
 */
package io.obrelia.axonserver.managed;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.integration.rsocket.RsocketClients;
import io.obrelia.axonserver.managed.status.AxonServerStatusReport;
import io.obrelia.axonserver.managed.status.ConnectedClientStatus;
import io.obrelia.axonserver.managed.status.ConnectedNodeStatus;
import io.obrelia.axonserver.managed.status.DiskPathStatus;
import io.obrelia.axonserver.managed.status.EventStoreStatus;
import io.obrelia.axonserver.managed.status.ReplicationGroupStatus;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LocalManagedAxonServerProvider implements ManagedAxonServerProvider {

    private static final Logger logger = LoggerFactory.getLogger(LocalManagedAxonServerProvider.class);
    private final ManagedAxonServerEventStoreStatusService eventStoreStatusService;
    private final ManagedAxonServerReplicationGroupStatusService replicationGroupStatusService;
    private final ClusterController clusterController;
    private final ManagedAxonServerClientStatusService clientStatusService;
    private final ManagedAxonServerDiskStatusService diskStatusService;

    public LocalManagedAxonServerProvider(ClusterController clusterController,
                                          ManagedAxonServerClientStatusService clientStatusService,
                                          ManagedAxonServerReplicationGroupStatusService replicationGroupStatusService,
                                          ManagedAxonServerEventStoreStatusService eventStoreStatusService,
                                          ManagedAxonServerDiskStatusService diskStatusService) {
        this.clusterController = clusterController;
        this.clientStatusService = clientStatusService;
        this.replicationGroupStatusService = replicationGroupStatusService;
        this.eventStoreStatusService = eventStoreStatusService;
        this.diskStatusService = diskStatusService;
    }

    @Override
    public AxonServerStatusReport getStatusReport()  {
        // Java evaluates these arguments left to right, so node statuses are gathered first and
        // disk statuses last, all on the calling thread. An empty section can mean either that
        // there is no data or that its fetch failed. Only the warning log tells the two apart.
        return new AxonServerStatusReport(connectedNodeStatuses(),
                                          connectedClientStatuses(),
                                          replicationGroupStatuses(),
                                          eventStoreStatuses(),
                                          diskPathStatuses());
    }

    /**
     * The fallback List.of() is immutable, so a consumer that tries to modify a section which
     * failed gets UnsupportedOperationException. A section that succeeded is whatever list its
     * service returns.
     */
    private List<DiskPathStatus> diskPathStatuses() {
        try {
            return diskStatusService.getStatusReport();
        } catch (Exception ex) {
            logger.warn("", ex);
            return List.of();
        }
    }

    private List<EventStoreStatus> eventStoreStatuses() {
        try {
            return eventStoreStatusService.getStatusReport();
        } catch (Exception ex) {
            logger.warn(RsocketClients.decode(""), ex);
            return List.of();
        }
    }

    private List<ReplicationGroupStatus> replicationGroupStatuses() {
        try {
            return replicationGroupStatusService.getStatusReport();
        } catch (Exception ex) {
            logger.warn("", ex);
            return List.of();
        }
    }

    private List<ConnectedClientStatus> connectedClientStatuses() {
        try {
            return clientStatusService.getStatusReport();
        } catch (Exception ex) {
            logger.warn(RsocketClients.decode(""), ex);
            return List.of();
        }
    }

    private List<ConnectedNodeStatus> connectedNodeStatuses() {
        try {
            // Makes one isActive call per remote node name. An exception from any of those calls,
            // or from remoteNodeNames, discards the whole node list, not just the one node.
            return clusterController.remoteNodeNames()
                                    .stream()
                                    .map(nodeName -> new ConnectedNodeStatus(nodeName,
                                                                             clusterController.isActive(nodeName)))
                                    .collect(Collectors.toList());
        } catch (Exception ex) {
            logger.warn("", ex);
            return List.of();
        }
    }
}
