/*
 * Spring configuration that supplies the snapshot data store factory for replication. Given a
 * replication group, the factory builds a PersistentStreamsSnapshotDataStore over the local stream
 * storage and the replication group provider.
 */
package io.obrelia.axonserver.streams.cluster.replication;

import io.obrelia.axonserver.replication.ReplicationGroupProvider;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;
import io.obrelia.axonserver.streams.cluster.replication.snapshots.PersistentStreamsSnapshotDataStore;
import io.obrelia.axonserver.streams.persistence.StreamStorage;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ReplicationConfiguration {

    @Bean
    public SnapshotDataStoreProvider snapshotDataStoresProviders(@Qualifier("localStorage") StreamStorage streamStorage,
                                                                 ReplicationGroupProvider replicationGroupProvider) {
        // Each call creates a new store for the given group, while every store shares the same
        // storage and provider beans.
        return replicationGroup -> new PersistentStreamsSnapshotDataStore(streamStorage,
                                                                          replicationGroupProvider,
                                                                          replicationGroup);
    }
}
