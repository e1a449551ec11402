/*
 * Spring wiring for replication groups. Its beans map a group name to a RaftReplicator and to the
 * names of the group's contexts. One bean fans context deletion out to every handler, and another
 * resolves groups through an admin-aware provider.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.configuration.admin.AdminContexts;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.ContextsPerReplicationGroup;
import io.obrelia.axonserver.enterprise.replication.OnContextDeleted;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.enterprise.replication.group.replicator.RaftReplicator;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;
import io.obrelia.axonserver.replication.ReplicatorProvider;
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
    public ReplicatorProvider replicatorProvider(RaftGroupServiceFactory groupServiceFactory,
                                                 ReplicationGroupProvider replicationGroupProvider) {
        // The group is looked up as soon as the provider is called, not when the Mono is
        // subscribed, because Mono.just takes a value that is already computed.
        return group -> Mono.just(replicationGroupProvider.replicationGroup(group))
                            .map(replicationGroup -> new RaftReplicator(replicationGroup, groupServiceFactory));
    }

    @Bean
    public ContextsPerReplicationGroup contextsPerReplicationGroup(Contexts contexts) {
        // Emits the name of each context that Contexts finds for the group. An empty result gives
        // an empty Flux.
        return replicationGroup -> Flux
                .fromIterable(contexts.findByReplicationGroupName(replicationGroup))
                .map(Context::getName);
    }

    @Primary
    @Bean
    public OnContextDeleted onContextDeleted(Collection<OnContextDeleted> onContextDeletedList) {
        // Runs every handler with flatMap, so their Monos may overlap in time. then() completes
        // when all of them complete, or fails on the first error.
        return (context, idx) -> Flux.fromIterable(onContextDeletedList)
                                     .flatMap(c -> c.apply(context, idx))
                                     .then();
    }

    @Bean
    public ReplicationGroupProvider replicationGroupProvider(Contexts contexts,
                                                             ClusterController clusterController,
                                                             AdminContexts adminContexts) {
        // The default provider reads groups from Contexts. It is wrapped with a check of whether
        // this node is an admin node, and with the admin contexts.
        DefaultReplicationGroupProvider replicationGroupProvider = new DefaultReplicationGroupProvider(contexts);
        return new AdminAwareReplicationGroupProvider(clusterController::isAdminNode,
                                                      adminContexts,
                                                      replicationGroupProvider);
    }

    public static String D(String s) {
        return s;
    }
}
