/*
 * Tracks segments in a size-bounded Guava cache and records the ids the cache drops for size,
 * offering them as eviction candidates until segmentEvicted confirms each one. Sealing and
 * writable openings insert ids. segmentUsed only touches an existing entry so that it counts as
 * recently used.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Implementation of {@link SegmentEvictionStrategy} keeping a LRU cache of available segments.
 */
class LruSegmentEvictionStrategy implements SegmentEvictionStrategy {

    private final Cache<Long, Boolean> cache;
    private final ConcurrentSkipListSet<Long> evictedSegments = new ConcurrentSkipListSet<>();

    public LruSegmentEvictionStrategy(long maxSize) {
        cache = CacheBuilder.newBuilder()
                          .maximumSize(maxSize)
                          .removalListener(notification -> {
                              // wasEvicted is false for explicit invalidation, so the invalidate
                              // in segmentEvicted does not re-add the id it is removing.
                              if (notification.wasEvicted()) {
                                  evictedSegments.add((Long) notification.getKey());
                              }
                          })
                          .build();
    }

    @Override
    public void segmentUsed(long segmentId) {
        cache.getIfPresent(segmentId);
    }

    @Override
    public void segmentSealed(long segmentId) {
        cache.put(segmentId, true);
    }

    @Override
    public Set<Long> recordOpeningAndFindEvictionCandidates(long segmentId, boolean readonly) {
        if (readonly) {
            // Read-only openings do not enter the cache and receive the shared set itself, whose
            // contents may change later.
            return evictedSegments;
        }

        // This put can push another id out of the cache, so the returned copy may already include
        // that id.
        cache.put(segmentId, true);
        return new HashSet<>(evictedSegments);
    }

    @Override
    public void segmentEvicted(long segmentId) {
        cache.invalidate(segmentId);
        evictedSegments.remove(segmentId);
    }
}
