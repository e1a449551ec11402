/*
 * Tracks the last sequence number accepted per aggregate, so a batch of events can be checked
 * before it is stored. On a miss in its map it asks the supplied lookup for the last stored
 * number. g(List, boolean) checks a whole batch and records its last numbers only if every event
 * passes, returning an undo that drops those aggregates; g() and M() empty the map. The batch
 * method is synchronized, so two batches cannot be checked against the same last number at once.
 */
package io.obrelia.axonserver.localstorage.transaction;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.localstorage.EventStorageEngine.SearchHint;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * Last reserved sequence number of each aggregate that received events; checks that new events continue them.
 */
public class SequenceNumberCache {

    /**
     * Called with RECENT_ONLY on a cache miss; an empty Optional means no stored events, which is
     * treated as a last number of -1, so the first event must be 0.
     */
    private final BiFunction<String, SearchHint, Optional<Long>> lastStoredSequenceNumber;
    private final Map<String, Long> sequenceNumbers = new ConcurrentHashMap<>();

    public SequenceNumberCache(BiFunction<String, SearchHint, Optional<Long>> lastStoredSequenceNumber) {
        this.lastStoredSequenceNumber = lastStoredSequenceNumber;
    }

    /**
     * Reserves the sequence numbers of the events' aggregates.
     *
     * @param events the events, in order
     * @param force  takes the numbers without checking them (events that another node stored)
     * @return what undoes the reservation
     */
    public synchronized Runnable g(List<Event> events, boolean force) {
        Map<String, Long> lastPerAggregate = new LinkedHashMap<>();
        for (Event event : events) {
            String aggregateId = event.getAggregateIdentifier();
            // Events without an aggregate identifier are not numbered and skip the check.
            if (aggregateId.isEmpty()) {
                continue;
            }
            // Within the batch, each aggregate continues from its own previous event, otherwise
            // from the cache or the store: a stored last of 4 means the batch must run 5, 6, and
            // so on.
            long expected = lastPerAggregate.containsKey(aggregateId)
                    ? lastPerAggregate.get(aggregateId) + 1
                    : last(aggregateId) + 1;
            // A mismatch throws before anything is recorded, so a rejected batch leaves the cache
            // unchanged.
            if (!force && event.getAggregateSequenceNumber() != expected) {
                throw new MessagingPlatformException(ErrorCode.INVALID_SEQUENCE, String.format(
                        "Invalid sequence number %d for aggregate %s, expected %d",
                        event.getAggregateSequenceNumber(), aggregateId, expected));
            }
            // With force, the event's own number is recorded even if it jumps, and later checks
            // continue from it.
            lastPerAggregate.put(aggregateId, event.getAggregateSequenceNumber());
        }
        sequenceNumbers.putAll(lastPerAggregate);
        // The undo removes each aggregate's entry rather than restoring its earlier number, so the
        // next check reloads that number from storage.
        return () -> lastPerAggregate.keySet().forEach(sequenceNumbers::remove);
    }

    private long last(String aggregateId) {
        Long cached = sequenceNumbers.get(aggregateId);
        if (cached != null) {
            return cached;
        }
        return lastStoredSequenceNumber.apply(aggregateId, SearchHint.RECENT_ONLY).orElse(-1L);
    }

    /**
     * Forgets the reserved numbers when the storage closes.
     */
    public void g() {
        M();
    }

    /**
     * Forgets the reserved numbers.
     */
    public void M() {
        // After this, every aggregate's next batch looks its number up in storage again.
        sequenceNumbers.clear();
    }
}
