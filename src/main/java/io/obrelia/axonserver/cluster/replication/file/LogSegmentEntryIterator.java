package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.grpc.cluster.Entry;

import java.io.Closeable;
import java.util.Iterator;

/**
 * Iterator for {@link Entry} within a segment.
 */
public interface LogSegmentEntryIterator extends Iterator<Entry>, Closeable {

    /**
     * Closes the iterator and releases the underlying resources.
     */
    @Override
    void close();

    /**
     * Returns the position of this iterator.
     *
     * @return the position
     */
    int position();
}
