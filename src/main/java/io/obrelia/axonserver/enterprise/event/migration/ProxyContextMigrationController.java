/*
 * Serves as the primary ContextMigrationController: each call asks the factory for a controller
 * for the given context and forwards the same arguments to it. The choice of delegate is made anew
 * on every call. Only migrationStatus converts exceptions into a result; the other methods let
 * exceptions from the factory or delegate reach the caller directly.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.internal.MigrationStatusInfo;

import java.util.concurrent.CompletableFuture;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Component
@Primary
public class ProxyContextMigrationController implements ContextMigrationController {

    private final ContextMigrationControllerFactory controllerFactory;

    public ProxyContextMigrationController(
            ContextMigrationControllerFactory controllerFactory
    ) {
        this.controllerFactory = controllerFactory;
    }

    @Override
    public CompletableFuture<Void> completeMigration(String context) {
        return controllerFactory.create(context).completeMigration(context);
    }

    @Override
    public CompletableFuture<Void> prepareMigration(String context, boolean includeSnapshots,
                                                    boolean lastSnapshotOnly) {
        return controllerFactory.create(context).prepareMigration(context, includeSnapshots, lastSnapshotOnly );
    }

    @Override
    public CompletableFuture<MigrationStatusInfo> migrationStatus(String context) {
        // Catches only exceptions thrown synchronously by create or the delegate call, not
        // failures inside the returned future.
        try {
            return controllerFactory.create(context).migrationStatus(context);
        } catch (Exception ex) {
            // With no leader, the status is a completed future holding null, so callers must
            // handle null.
            if (ErrorCode.NO_LEADER_AVAILABLE.equals(ErrorCode.fromException(ex))) {
                return CompletableFuture.completedFuture(null);
            }
            // Any other exception is moved into a failed future so callers see it through the
            // asynchronous path.
            CompletableFuture<MigrationStatusInfo> result = new CompletableFuture<>();
            result.completeExceptionally(ex);
            return result;
        }

    }

    @Override
    public CompletableFuture<Void> deleteMigration(String context) {
        return controllerFactory.create(context).deleteMigration(context);
    }
}
