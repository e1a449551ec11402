/*
 * Bundles five lists of status entries (connected nodes, connected clients, replication groups,
 * event stores and disk paths) into the single report that
 * ManagedAxonServerProvider.getStatusReport returns.
 */
package io.obrelia.axonserver.managed.status;

import java.util.List;
import java.util.Objects;

/**
 * Provides information about the status of the Axon Server.
 */
public record AxonServerStatusReport(List<ConnectedNodeStatus> nodeStatuses,
                                     List<ConnectedClientStatus> clientStatuses,
                                     List<ReplicationGroupStatus> replicationStatuses,
                                     List<EventStoreStatus> eventStoreStatuses,
                                     List<DiskPathStatus> diskPathStatuses) {

    /**
     * A null list throws a NullPointerException naming that component, but empty lists pass, so a
     * report with no clients is still valid.
     */
    public AxonServerStatusReport {
        Objects.requireNonNull(nodeStatuses, "nodeStatuses");
        Objects.requireNonNull(clientStatuses, "clientStatuses");
        Objects.requireNonNull(replicationStatuses, "replicationStatuses");
        Objects.requireNonNull(eventStoreStatuses, "eventStoreStatuses");
        Objects.requireNonNull(diskPathStatuses, "diskPathStatuses");
    }
}
