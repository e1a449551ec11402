/*
 * Checks that BackupService refuses a target folder that lies inside the allowed backup location
 * by path but is a symbolic link to a folder outside it. The stores and trackers are bare mocks.
 * Only the context lookup is stubbed, returning a context for "default" that reports itself as a
 * DCB context. The refusal is expected as a returned result in state FAILED, not as an exception.
 */
package io.obrelia.axonserver.backup;

import io.obrelia.axonserver.config.BackupConfiguration;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.replication.LabelUpdateTracker;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotUpdatesTracker;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class BackupServiceTest {

    @Test
    void backupThroughALinkLeavingTheAllowedLocationIsRefused(@TempDir Path folder) throws Exception {
        Path allowed = Files.createDirectory(folder.resolve("allowed"));
        Path elsewhere = Files.createDirectory(folder.resolve("elsewhere"));
        // By its text the link path is under the allowed folder; only resolving the link shows
        // that it leads to the sibling folder "elsewhere".
        Path link = Files.createSymbolicLink(allowed.resolve("link"), elsewhere);
        Context context = mock(Context.class);
        when(context.isDcbContext()).thenReturn(true);
        Contexts contexts = mock(Contexts.class);
        when(contexts.findById("default")).thenReturn(Optional.of(context));
        BackupConfiguration configuration = new BackupConfiguration();
        configuration.setAllowedBackupLocation(allowed.toString());
        BackupService backupService = new BackupService(mock(EventStoreService.class),
                                                        mock(SnapshotStoreService.class),
                                                        mock(LabelUpdateTracker.class),
                                                        mock(SnapshotUpdatesTracker.class),
                                                        contexts, configuration);

        // orElseThrow requires the service to return a present result even when it refuses, and
        // that result's state must be FAILED.
        assertEquals(BackupState.FAILED, backupService.createBackup(
                new BackupRequest("default", link, Optional.empty())).orElseThrow().getState());
    }
}
