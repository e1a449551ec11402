/*
 * Registers a snapshot data store provider for context migrations. For each replication group name
 * it creates a ContextMigrationsDataStore with this node's name, the context migrations, the
 * contexts and the MigrationRunner bean.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.event.migration.ContextMigrationsDataStore;
import io.obrelia.axonserver.enterprise.event.migration.MigrationRunner;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class EventStoreMigrationConfiguration {

    @Bean
    public SnapshotDataStoreProvider contextMigrationsDataStoreProvider(Contexts contexts,
                                                                        ApplicationContext applicationContext,
                                                                        ContextMigrations contextMigrations,
                                                                        MessagingPlatformConfiguration messagingPlatformConfiguration) {
        // MigrationRunner is fetched inside the lambda, so it is resolved each time a store is
        // created rather than when this provider is built; the node name is read at that time too.
        return replicationGroupName -> new ContextMigrationsDataStore(replicationGroupName,
                                                                      messagingPlatformConfiguration.getName(),
                                                                      contextMigrations,
                                                                      applicationContext.getBean(MigrationRunner.class),
                                                                      contexts
        );
    }
}
