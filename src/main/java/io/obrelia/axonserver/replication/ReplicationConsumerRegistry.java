/*
 * Defines how a consumer of committed replication log entries is registered for one entry type.
 */
package io.obrelia.axonserver.replication;

import io.obrelia.axonserver.cluster.ApplyMilestone;

import java.util.function.BiFunction;

import org.reactivestreams.Publisher;

/**
 * Registers the consumers of the entries of a replication log by entry type: once an entry of that type is committed,
 * its consumer gets the entry's position in the log and its data, and reports the progress of applying it.
 */
public interface ReplicationConsumerRegistry {

    /**
     * The Long is the entry's log index and the byte array its data.
     */
    void registerLogEntryConsumer(String entryType, BiFunction<Long, byte[], Publisher<ApplyMilestone>> consumer);
}
