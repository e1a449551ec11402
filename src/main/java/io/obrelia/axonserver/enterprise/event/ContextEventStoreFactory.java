/*
 * Builds an EventStore for a named context in a named replication group, parameterised by a Role
 * and by a minimum sequence and minimum segment sequence.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.eventstore.api.EventStore;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.ReplicationGroupName;
import io.obrelia.axonserver.grpc.cluster.Role;

public interface ContextEventStoreFactory {

    EventStore create(ReplicationGroupName replicationGroupName, ContextName contextName, Role role,
                      long minSequence, long minSegmentSequence);


}
