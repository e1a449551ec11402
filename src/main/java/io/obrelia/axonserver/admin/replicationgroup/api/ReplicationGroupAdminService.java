/*
 * Reactive admin operations on replication groups; every method takes an Authentication alongside
 * its request. Create, delete, add-node and remove-node return Mono<Void>, which signals only
 * completion or an error, never a value.
 */
package io.obrelia.axonserver.admin.replicationgroup.api;

import io.obrelia.axonserver.api.Authentication;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface ReplicationGroupAdminService {

    Mono<Void> addNodeToReplicationGroup(JoinReplicationGroup joinReplicationGroup, Authentication authentication);

    /**
     * This is the only operation that yields a String, and the only one with a rollbackOnError
     * flag passed next to the group.
     */
    Mono<String> updateReplicationGroup(ReplicationGroup replicationGroup,
                                        boolean rollbackOnError,
                                        Authentication authentication);

    Mono<Void> deleteReplicationGroup(RemoveReplicationGroup replicationGroup,
                                      Authentication authentication);

    Mono<Void> removeNodeFromReplicationGroup(LeaveReplicationGroup replicationGroup,
                                              Authentication authentication);

    Mono<ReplicationGroupOverview> getReplicationGroup(String name, Authentication authentication);

    Mono<Void> createReplicationGroup(ReplicationGroup replicationGroup,
                                      Authentication authentication);

    /**
     * Flux may emit many overviews, unlike the Mono lookup by name, which yields at most one.
     */
    Flux<ReplicationGroupOverview> getReplicationGroups(Authentication authentication);

    Flux<NodeOverviewInfo> getNodes(Authentication authentication);
}
