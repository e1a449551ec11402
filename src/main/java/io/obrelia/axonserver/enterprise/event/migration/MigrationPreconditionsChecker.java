/*
 * Decides whether a context may be migrated by asking the migration-aware event store.
 * LocalContextMigrationController runs it before replicating a prepare request.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.localstorage.MigrationAwareEventStore;
import io.obrelia.axonserver.localstorage.MigrationPossible;
import io.obrelia.axonserver.util.PreconditionCheckResult;

import java.util.function.Function;

import org.springframework.stereotype.Component;

@Component
public class MigrationPreconditionsChecker implements Function<String, PreconditionCheckResult> {

    private final MigrationAwareEventStore eventStore;

    public MigrationPreconditionsChecker(MigrationAwareEventStore eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public PreconditionCheckResult apply(String context) {
        MigrationPossible migrationPossible = eventStore.canMigrate(context);
        // A negative answer keeps the event store's reason, which the controller puts into its
        // IllegalStateException message. A positive answer carries a fixed message instead.
        if (!migrationPossible.isPossible()) {
            return new PreconditionCheckResult(false, migrationPossible.getReason());
        }
        return new PreconditionCheckResult(true, ApplicationProtoConverter.F(""));
    }
}
