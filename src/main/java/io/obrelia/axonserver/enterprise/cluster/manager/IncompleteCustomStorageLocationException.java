/*
 * Reports a context that cannot start because moving data out of its custom storage locations is
 * only partly done. It carries one finding per location with the entries still missing.
 */
package io.obrelia.axonserver.enterprise.cluster.manager;

import java.util.List;

/**
 * A context is not started: the data of its custom storage locations is only partly moved to the default locations.
 */
public class IncompleteCustomStorageLocationException extends RuntimeException {

    private final List<Finding> findings;

    public IncompleteCustomStorageLocationException(String context, List<Finding> findings) {
        // The findings are appended through the toString of the list and its records, so each
        // location pair and its missing entries appear in the message.
        super(context + ": data partly migrated from custom storage locations " + findings);
        this.findings = findings;
    }

    public List<Finding> getFindings() {
        return findings;
    }

    /**
     * A custom location, the default location that its data goes to, and the entries that the default one misses.
     */
    public record Finding(String customStorageLocation, String defaultStorageLocation, List<String> missingFiles) {
    }
}
