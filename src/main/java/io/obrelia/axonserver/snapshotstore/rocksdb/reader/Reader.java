/*
 * Declares read access to snapshot entries: a context's latest entry, a context's entries within
 * an index range, and iteration over all entries.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.reader;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;

import java.util.Optional;

public interface Reader {
    Optional<SnapshotEntry> getLast(byte[] context) throws InvalidProtocolBufferException;
    CloseableIterator<SnapshotEntry> list(byte[] context, long minIndex, long maxIndex);
    CloseableIterator<SnapshotEntry> entries();
}
