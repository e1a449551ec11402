package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.grpc.cluster.Entry;

/**
 * Source for iterator of {@link Entry} log entries.
 */
public interface EntrySource {

    int DEFAULT_BATCH_SIZE = 5;
    int DEFAULT_RETRY_LIMIT = 5;

    /**
     * Creates an iterator to read entries from this source.
     *
     * @param offset the index of the first {@link Entry} to return
     * @param index  the position within this source to start reading from
     * @return an iterator for {@link Entry}
     */
    LogSegmentEntryIterator createLogEntryIterator(long offset, int index);

    /**
     * Reads the term at entry position {@code index} in this source.
     *
     * @param index the required index
     * @return the term at {@code index}
     */
    long readTerm(Integer index);

    /**
     * Reads the {@link Entry} at entry position {@code index} in this source.
     *
     * @param filePos the position of the entry in the file
     * @param index  the required index
     * @return the {@link Entry} at {@code index}
     */
    Entry readLogEntry(int filePos, long index);

}
