/*
 * Supplies, for a context, the stream of cluster nodes that replicate it, with each node's id and
 * role.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer;

import io.obrelia.axonserver.grpc.cluster.Role;

import reactor.core.publisher.Flux;

public interface ReplicatingNodesProvider {

    Flux<Node> replicatingNodesFor(String context);


    public interface Node {
            String id();

            Role role();

            /**
             * True for the four roles listed below, which hold event storage; any other role
             * returns false.
             */
            default boolean hasStorage() {
                return role() == Role.SECONDARY
                        || role() == Role.ACTIVE_BACKUP
                        || role() == Role.PRIMARY
                        || role() == Role.PASSIVE_BACKUP;
            }
        }
}
