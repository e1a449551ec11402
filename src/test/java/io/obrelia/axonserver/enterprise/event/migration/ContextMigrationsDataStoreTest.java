/*
 * Checks that ContextMigrationsDataStore installs a migration snapshot for node "node-2" even
 * though the snapshot carries a local status only for "node-3". The repository and the runner are
 * mocks. The snapshot is serialized into a SerializedObject and applied as a PRIMARY node, and the
 * test then expects the runner to be asked to prepare the context.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.LocalMigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.MigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot;
import org.junit.jupiter.api.Test;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

class ContextMigrationsDataStoreTest {

    /**
     * A snapshot taken on a node that has no status of its own for a migration yet still installs: the migration is
     * restored and prepared on this node.
     */
    @Test
    void snapshotWithoutTheSnapshottingNodesStatusRestoresTheMigration() throws Exception {
        ContextMigrations migrations = mock(ContextMigrations.class);
        MigrationRunner runner = mock(MigrationRunner.class);
        // The store belongs to context "orders" and node "node-2".
        ContextMigrationsDataStore store = new ContextMigrationsDataStore("orders", "node-2", migrations, runner,
                                                                          mock(Contexts.class));
        // The only local status is PREPARED for "node-3", so there is no entry for "node-2".
        MigrationStatusSnapshot snapshot = MigrationStatusSnapshot.newBuilder().addStatusInfo(
                MigrationStatusInfo.newBuilder().setContext("orders").addLocalStatus(
                        LocalMigrationStatusInfo.newBuilder().setNode("node-3").setStatus("PREPARED"))).build();

        // Only the data field is set, holding the snapshot's protobuf bytes.
        store.applySnapshotData(SerializedObject.newBuilder().setData(snapshot.toByteString()).build(),
                                Role.PRIMARY);

        // The runner is asked to prepare the migration of "orders" on this node.
        verify(runner).prepareMigration("orders");
    }
}
