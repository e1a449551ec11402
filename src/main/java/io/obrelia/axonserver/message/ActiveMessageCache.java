/*
 * Messages are kept in a ConcurrentHashMap keyed by message id, and subclasses only decide when an
 * entry is too old. Callers add with putIfAbsent and take an entry out with remove once it is
 * answered. They can ask timedOut for stale entries, which are reported but never removed by it.
 */
package io.obrelia.axonserver.message;

import io.obrelia.axonserver.util.NonReplacingConstraintCache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * The messages on their way to a handler, by message id.
 *
 * @param <V> the message waiting for its handler
 */
public abstract class ActiveMessageCache<V> implements NonReplacingConstraintCache<String, V> {

    /**
     * ConcurrentHashMap rejects null keys and values with a NullPointerException, so every message
     * needs an id.
     */
    private final Map<String, V> activeMessages = new ConcurrentHashMap<>();

    /**
     * @return true when the message has waited too long at the given time
     */
    protected abstract boolean timedOut(V message, long now);

    @Override
    public int size() {
        return activeMessages.size();
    }

    @Override
    public V putIfAbsent(String key, V value) {
        // An id already present keeps its first message, and that message is returned; null means
        // the new value was stored.
        return activeMessages.putIfAbsent(key, value);
    }

    @Override
    public V remove(String key) {
        return activeMessages.remove(key);
    }

    @Override
    public V get(String key) {
        return activeMessages.get(key);
    }

    @Override
    public Collection<Map.Entry<String, V>> entrySet() {
        // This is the map's live view, not a copy, so removals through it change the cache.
        return activeMessages.entrySet();
    }

    @Override
    public Set<Map.Entry<String, V>> timedOut() {
        // There is one clock reading for the whole scan, so every entry is judged against the same
        // time.
        long now = System.currentTimeMillis();
        return activeMessages.entrySet().stream()
                             .filter(e -> timedOut(e.getValue(), now))
                             .collect(Collectors.toSet());
    }
}
