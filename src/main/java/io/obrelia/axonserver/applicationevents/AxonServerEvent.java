package io.obrelia.axonserver.applicationevents;

/**
 * Marks an application event that is also sent to the other nodes of the cluster.
 */
public interface AxonServerEvent {
}
