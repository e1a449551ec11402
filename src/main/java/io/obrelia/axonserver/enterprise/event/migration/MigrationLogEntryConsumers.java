/*
 * Declares four Spring beans, one per migration message type, each a MigrationLogEntryConsumer.
 * Each handler deserializes the entry bytes with MigrationSerializer and calls the matching
 * MigrationRunner method. Prepare and status messages are passed on whole, while complete and
 * delete messages are reduced to their context name first.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.grpc.internal.CompleteContextMigration;
import io.obrelia.axonserver.grpc.internal.DeleteContextMigration;
import io.obrelia.axonserver.grpc.internal.LocalMigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.PrepareContextMigration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The consumers of the replication log entries of context migrations, each handing its entry to the
 * {@link MigrationRunner} of this node.
 */
@Configuration
public class MigrationLogEntryConsumers {

    @Bean
    public MigrationLogEntryConsumer prepareContextMigrationConsumer(MigrationRunner runner,
                                                                     MigrationSerializer serializer) {
        // Prepare entries go to startMigration, which records a migration only if the context has
        // none yet and then queues the prepare step.
        return new MigrationLogEntryConsumer(PrepareContextMigration.class, data -> runner.startMigration(
                serializer.deserializePrepareContextMigration(data)));
    }

    @Bean
    public MigrationLogEntryConsumer completeContextMigrationConsumer(MigrationRunner runner,
                                                                      MigrationSerializer serializer) {
        // Only the context is forwarded, because completeMigration reads the snapshot settings
        // from the migration stored at prepare time.
        return new MigrationLogEntryConsumer(CompleteContextMigration.class, data -> runner.completeMigration(
                serializer.deserializeCompleteContextMigration(data).getContext()));
    }

    @Bean
    public MigrationLogEntryConsumer deleteContextMigrationConsumer(MigrationRunner runner,
                                                                    MigrationSerializer serializer) {
        return new MigrationLogEntryConsumer(DeleteContextMigration.class, data -> runner.deleteMigration(
                serializer.deserializeDeleteContextMigration(data).getContext()));
    }

    @Bean
    public MigrationLogEntryConsumer contextMigrationStatusConsumer(MigrationRunner runner,
                                                                   MigrationSerializer serializer) {
        // Status entries of every node, this one included, pass through statusReported. It drops
        // statuses for contexts without a migration and any status the stored one does not accept.
        return new MigrationLogEntryConsumer(LocalMigrationStatusInfo.class, data -> runner.statusReported(
                serializer.deserializeLocalMigrationStatusInfo(data)));
    }
}
