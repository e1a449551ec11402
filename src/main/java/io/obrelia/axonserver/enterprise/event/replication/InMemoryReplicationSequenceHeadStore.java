/*
 * Keeps, for each key, the Pair with the highest replication sequence seen so far in a concurrent
 * map. Saves complete at once, and reads return the stored Pair, or null for an unknown key.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryReplicationSequenceHeadStore implements ReplicationSequenceHeadStore {

    private final Map<String, Pair> pairs = new ConcurrentHashMap<>();

    @Override
    public CompletableFuture<Void> save(String key, Pair headSequence) {
        pairs.compute(key, (k, existing) -> {
            // The update is atomic per key, and only a strictly higher sequence replaces the
            // stored pair: with 7 stored, an incoming 5 or 7 leaves 7 in place.
            if (existing == null || existing.replicationSequence() < headSequence.replicationSequence()) {
                return headSequence;
            }


            return existing;
        });
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public Pair replicationSequenceHeadPair(String key) {
        return pairs.get(key);
    }


}
