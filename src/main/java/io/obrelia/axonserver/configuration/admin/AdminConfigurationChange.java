/*
 * A configuration change stored with the bookkeeping for its delivery: creation time, retry count,
 * next run time and last error.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Optional;

/**
 * A stored configuration change of a replication group, with the state of its delivery to the members.
 */
public interface AdminConfigurationChange extends AdminConfigurationChangeDefinition {

    long created();

    int retries();

    long nextRunAt();

    Optional<String> lastError();

    /**
     * Says what the change does, for the log.
     */
    default String describe() {
        // The checks run in order: an added member wins over a removed one, then the entry count.
        // For example, three entries and no member gives "3 configuration entries".
        if (addedNode().isPresent()) {
            return "add member " + addedNode().get();
        }
        if (removedNode().isPresent()) {
            return "remove member " + removedNode().get();
        }
        return entries().map(entries -> entries.size() + " configuration entries").orElse("no entries");
    }
}
