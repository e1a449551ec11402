/*
 * Immutable record bundling a context name, backup target path and optional Long value.
 */
package io.obrelia.axonserver.backup;

import java.nio.file.Path;
import java.util.Optional;

public record BackupRequest(
        String context,
        Path backupLocation,
        Optional<Long> confirrmedHead
) {
}
