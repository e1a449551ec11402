/*
 * Contract for storing one pair of replication sequence and head sequence per context. save is
 * asynchronous, while the lookup is synchronous and may return null when nothing is stored.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import java.util.concurrent.CompletableFuture;

/**
 * Per context, the last replication log entry applied to the event store and the event store's head after it.
 */
public interface ReplicationSequenceHeadStore {

    CompletableFuture<Void> save(String context, Pair headSequence);

    Pair replicationSequenceHeadPair(String context);

    default Pair openReplicationSequenceHeadPair(String context, Pair initialValue) {
        Pair pair = replicationSequenceHeadPair(context);
        // A null from the lookup, meaning nothing is stored, yields the caller's initial value.
        return pair == null ? initialValue : pair;
    }

    /**
     * Reports 0 unless an implementation overrides it.
     */
    default long size(String context) {
        return 0;
    }

    record Pair(long replicationSequence, long headSequence) {

        /**
         * The same value as replicationSequence, under a second name.
         */
        public long replicationIndex() {
            return replicationSequence;
        }
    }
}
