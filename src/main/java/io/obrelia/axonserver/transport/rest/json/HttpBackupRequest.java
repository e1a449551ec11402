/*
 * A request body carrying a context and a target folder; toBackupRequest turns the folder text
 * into a Path and leaves the optional third part of the request empty.
 */
package io.obrelia.axonserver.transport.rest.json;

import io.obrelia.axonserver.backup.BackupRequest;

import java.nio.file.Path;
import java.util.Optional;

/**
 * The body of a request to back up the events and snapshots of a context to a folder.
 */
public record HttpBackupRequest(String context, String location) {

    public BackupRequest toBackupRequest() {
        return new BackupRequest(context, Path.of(location), Optional.empty());
    }
}
