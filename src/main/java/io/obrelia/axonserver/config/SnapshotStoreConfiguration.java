package io.obrelia.axonserver.config;

import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.enterprise.snapshot.ContextAwareSnapshotUpdatesTracker;
import io.obrelia.axonserver.enterprise.snapshot.ContextSnapshotStoreFactory;
import io.obrelia.axonserver.enterprise.snapshot.DcbSnapshotSnapshotDataStore;
import io.obrelia.axonserver.enterprise.snapshot.MultiContextSnapshotStoreService;
import io.obrelia.axonserver.enterprise.snapshot.ReplicatingSnapshotStoreService;
import io.obrelia.axonserver.enterprise.snapshot.RocksDBContextSnapshotStoreFactory;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotTransactionReplicationConverter;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotUpdatesTracker;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.replication.ReplicationConsumerRegistry;
import io.obrelia.axonserver.replication.ReplicatorProvider;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class SnapshotStoreConfiguration {

    /**
     * Creates the default {@link ContextSnapshotStoreFactory}.
     *
     * @param embeddedDBProperties the Axon Server storage configuration properties
     * @param replicationGroupController the Axon Server replication manager
     * @return the {@link ContextSnapshotStoreFactory}
     */
    @Bean
    @NotNull
    public ContextSnapshotStoreFactory contextSnapshotStoreFactory(EmbeddedDBPropertiesProvider embeddedDBProperties,
                                                                   ReplicationGroupController replicationGroupController) {
        return new RocksDBContextSnapshotStoreFactory(embeddedDBProperties);
    }

    /**
     * Creates a delegate snapshot store service for the different snapshot store implementations.
     * It manages snapshot stores for all contexts.
     *
     * @param factory       the factory for creating store instances
     * @param contextRegistration the interface to the context registration storage
     * @return delegate snapshot store service
     */
    @Bean
    MultiContextSnapshotStoreService multiContextSnapshotStoreService(ContextSnapshotStoreFactory factory,
                                                                      ContextRegistration contextRegistration) {
        return new MultiContextSnapshotStoreService(contextRegistration, factory);
    }

    /**
     * Creates the replicating snapshot store service.
     *
     * @param factory the {@link MultiContextSnapshotStoreService} managing the snapshot stores.
     * @param consumerRegistry the replication consumer registry.
     * @param replicatorProvider the replicator provider.
     * @param updatesTracker     the updates tracker.
     * @param contextRegistration  the interface to the context registration storage
     * @return SnapshotStoreService the snapshot store component
     */
    @Bean
    @Primary
    SnapshotStoreService snapshotStoreService(MultiContextSnapshotStoreService factory,
            ReplicationConsumerRegistry consumerRegistry, ReplicatorProvider replicatorProvider, 
            SnapshotUpdatesTracker updatesTracker, ContextRegistration contextRegistration) {
        return new ReplicatingSnapshotStoreService(consumerRegistry, 
                new SnapshotTransactionReplicationConverter(), factory, replicatorProvider, updatesTracker,
                contextRegistration);
    }

    /**
     * XORs the characters of the given string, walking from the last character backwards and
     * alternating between two keys.
     */
    public static String decodeString(Object obj) {
        String s = (String) obj;
        int length = s.length();
        char[] ac = new char[length];
        int firstKey = 40;
        int secondKey = 74;
        int k = length - 1;
        while (k >= 0) {
            ac[k] = (char) (s.charAt(k) ^ firstKey);
            k--;
            if (k < 0) {
                break;
            }
            ac[k] = (char) (s.charAt(k) ^ secondKey);
            k--;
        }
        return new String(ac);
    }
    @Bean
    public SnapshotDataStoreProvider snapshotSnapshotDataStoresProvider(
            ContextAwareSnapshotUpdatesTracker contextAwareSnapshotUpdatesTracker,
            ApplicationContext applicationContext,
            Contexts contexts) {
        return context -> new DcbSnapshotSnapshotDataStore(context,
                contexts,
                applicationContext.getBean(MultiContextSnapshotStoreService.class),
                contextAwareSnapshotUpdatesTracker);
    }

    public static String F(String s) {
        return s;
    }
}
