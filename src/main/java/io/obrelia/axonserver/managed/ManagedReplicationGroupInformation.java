package io.obrelia.axonserver.managed;

import java.util.List;
import java.util.Objects;

/**
 * Provides information about a replication group to the management platform.
 */
public record ManagedReplicationGroupInformation(String name, List<String> contexts) {
    /**
     * Constructs a new instance of {@link ManagedReplicationGroupInformation} with the given information.
     *
     * @param name The name of the replication group.
     * @param contexts The list of contexts the replication group supports.
     */
    public ManagedReplicationGroupInformation {
        // Both fields must be non-null. An empty contexts list is accepted, and its elements are
        // not checked.
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(contexts, "contexts");
    }
}
