package io.obrelia.axonserver.eventstore.disruptor;

/**
 * The name of the replication group that a context's event store belongs to.
 */
public record ReplicationGroupName(String name) {

}
