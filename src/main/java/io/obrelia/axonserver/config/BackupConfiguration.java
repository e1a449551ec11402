/*
 * Binds the single backup setting, allowed-backup-location, under the obrelia.axonserver.backup
 * prefix.
 */
package io.obrelia.axonserver.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import java.util.Optional;

/**
 * Settings of backups ({@code obrelia.axonserver.backup.*}).
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.backup")
public class BackupConfiguration {

    /**
     * The directory below which backups may be written; anywhere when not set.
     */
    private String allowedBackupLocation;

    public Optional<String> getAllowedBackupLocation() {
        // Wraps the raw field, so an unset property gives an empty Optional instead of null.
        return Optional.ofNullable(allowedBackupLocation);
    }

    public void setAllowedBackupLocation(String allowedBackupLocation) {
        this.allowedBackupLocation = allowedBackupLocation;
    }
}
