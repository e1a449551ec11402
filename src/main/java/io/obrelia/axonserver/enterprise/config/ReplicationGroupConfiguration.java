/*
 * Wires the replication-group beans: context names per group, one context-deleted hook that fans
 * out to all registered handlers, a replicator factory, and the group provider that factory
 * depends on. Both context-related beans read from ContextConfiguration.
 */
package io.obrelia.axonserver.enterprise.config;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.context.ContextConfiguration;
import io.obrelia.axonserver.enterprise.jpa.ReplicationGroupContext;
import io.obrelia.axonserver.enterprise.replication.ContextsPerReplicationGroup;
import io.obrelia.axonserver.enterprise.replication.OnContextDeleted;
import io.obrelia.axonserver.enterprise.replication.ReplicationGroupProvider;
import io.obrelia.axonserver.enterprise.replication.ReplicatorProvider;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.enterprise.replication.group.replicator.RaftReplicator;
import io.obrelia.axonserver.rgprovider.AdminAwareReplicationGroupProvider;
import io.obrelia.axonserver.rgprovider.DefaultReplicationGroupProvider;

import java.util.Collection;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Configuration
public class ReplicationGroupConfiguration {

    @Bean
    public ContextsPerReplicationGroup contextsPerReplicationGroup(ContextConfiguration contextConfiguration) {
        // Queries the store once per call and emits only each context's name, in the order the
        // list comes back.
        return replicationGroupName -> Flux.fromIterable(contextConfiguration.findByReplicationGroupName(
                replicationGroupName))
                                           .map(ReplicationGroupContext::getName);
    }

    @Primary
    @Bean
    public OnContextDeleted onContextDeleted(Collection<OnContextDeleted> handlers) {
        // Primary, so injecting a single OnContextDeleted yields this composite. flatMap
        // subscribes to every handler's result at once rather than in sequence, and then()
        // completes only after all of them finish, dropping their values. The first handler error
        // fails the whole result.
        return (contextName, replicationGroupName) -> Flux.fromIterable(handlers).flatMap(
                h -> h.apply(contextName, replicationGroupName)).then();
    }

    @Bean
    public ReplicatorProvider replicatorProvider(RaftGroupServiceFactory raftGroupServiceFactory,
                                                 ReplicationGroupProvider replicationGroupProvider) {
        // The group is looked up when the provider is invoked, not when the Mono is subscribed.
        // Mono.just rejects a null group with an exception at that moment.
        return replicationGroupName ->
                Mono.just(replicationGroupProvider.replicationGroup(replicationGroupName))
                    .map(replicationGroup -> new RaftReplicator(replicationGroup, raftGroupServiceFactory));
    }

    @Bean
    public ReplicationGroupProvider replicationGroupProvider(
            ContextConfiguration contextConfiguration,
            AdminContextController adminContextController,
            ClusterController clusterController) {
        DefaultReplicationGroupProvider defaultReplicationGroupProvider = new DefaultReplicationGroupProvider(contextConfiguration);
        // The admin-aware wrapper gets the admin-node check as a method reference rather than a
        // fixed value. It wraps a default provider built on the context store.
        return new AdminAwareReplicationGroupProvider(clusterController::isAdminNode,
                                                      adminContextController,
                                                      defaultReplicationGroupProvider);
    }
}
