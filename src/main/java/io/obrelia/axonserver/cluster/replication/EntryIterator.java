/*
 * Log iterator that also reports the term and index just before its cursor, and that can be
 * closed.
 */
package io.obrelia.axonserver.cluster.replication;

import io.obrelia.axonserver.cluster.TermIndex;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.util.Iterator;

/**
 * Iterator over the entries of a raft log. Knows the term and index of the entry before the next one it returns.
 */
public interface EntryIterator extends Iterator<Entry>, AutoCloseable {

    /**
     * @return term and index of the entry before the one that {@link #next()} returns
     */
    TermIndex previous();

    /**
     * Does nothing by default, so in-memory iterators work in try-with-resources without
     * overriding it.
     */
    @Override
    default void close() {
    }
}
