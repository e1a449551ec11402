package io.obrelia.axonserver.enterprise.cluster.internal;

/**
 * Application event to indicate that the Replication Server has started.
 */
public class ReplicationServerStarted {

}
