/*
 * Reports a context that cannot start because its data still sits in custom storage locations. It
 * carries one finding per location for the caller to act on.
 */
package io.obrelia.axonserver.enterprise.cluster.manager;

import java.util.List;

/**
 * A context is not started: its custom storage locations still hold its data, which is not moved to the default
 * locations yet.
 */
public class UnmigratedCustomStorageLocationException extends RuntimeException {

    private final List<Finding> findings;

    public UnmigratedCustomStorageLocationException(String context, List<Finding> findings) {
        // The findings are appended through the toString of the list and its records, so each
        // custom and default location pair is named in the message.
        super(context + ": data not migrated from custom storage locations " + findings);
        this.findings = findings;
    }

    public List<Finding> getFindings() {
        return findings;
    }

    /**
     * A custom location that still holds data, and the default location that the data goes to.
     */
    public record Finding(String customStorageLocation, String defaultStorageLocation) {
    }
}
