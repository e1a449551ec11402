/*
 * Declares the operations of a bounded cache: counting, adding without overwriting, removing,
 * reading and listing entries, and collecting the entries past their wait limit.
 */
package io.obrelia.axonserver.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A cache with a limit on its entries, whose entries are never replaced: a key that is present keeps its value.
 */
public interface NonReplacingConstraintCache<K, V> {

    int size();

    /**
     * Adds the entry when the key is absent.
     *
     * @return the value that the key had, null when it was absent
     */
    V putIfAbsent(K key, V value);

    V remove(K key);

    V get(K key);

    Collection<Map.Entry<K, V>> entrySet();

    /**
     * @return the entries that waited too long
     */
    Set<Map.Entry<K, V>> timedOut();
}
