/*
 * Marks an iterable source of ReplicationGroupConfiguration messages and adds no methods of its
 * own.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;

public interface ReplicationGroupConfigurations extends Iterable<ReplicationGroupConfiguration> {

}
