package io.obrelia.axonserver.managed;

/**
 * Provider of Axon Server information.
 */
public interface ManagedAxonServerInformationProvider {

    /**
     * Provides a {@link ManagedAxonServerInformation} object containing information about the Axon Server.
     *
     * @return A {@link ManagedAxonServerInformation} object containing information about the Axon Server.
     */
    ManagedAxonServerInformation getAxonServerInformation();
}
