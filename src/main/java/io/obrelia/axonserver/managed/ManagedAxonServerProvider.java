package io.obrelia.axonserver.managed;

import io.obrelia.axonserver.managed.status.AxonServerStatusReport;

/**
 * Provider for Axon Server information.
 */
public interface ManagedAxonServerProvider {

    /**
     * Provides a status report of the Axon Server.
     *
     * @return the status report of the Axon Server
     */
    AxonServerStatusReport getStatusReport();
}
