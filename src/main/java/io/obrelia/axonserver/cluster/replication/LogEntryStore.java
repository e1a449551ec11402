/*
 * Contract of a raft log store. Entries come either from a leader through appendEntry, or locally
 * in two steps: prepareEntry reserves an index and createEntry writes it with a term. Readers use
 * getEntry, the first and last positions, and iterators, and listeners are told of appends and
 * rollbacks. clearOlderThan and clear shrink the log, and close and delete end it.
 */
package io.obrelia.axonserver.cluster.replication;

import io.obrelia.axonserver.cluster.PreparedEntry;
import io.obrelia.axonserver.cluster.Registration;
import io.obrelia.axonserver.cluster.TermIndex;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * The log of a raft group: entries with their term and index.
 */
public interface LogEntryStore {

    /**
     * Appends entries received from the leader. Entries from the index of the first one on are replaced.
     */
    void appendEntry(List<Entry> entries) throws IOException;

    /**
     * Reserves the index for a new entry with the given data.
     */
    PreparedEntry prepareEntry(byte[] data);

    /**
     * Writes a prepared entry in the given term.
     *
     * @return completes with the index of the entry once it is stored
     */
    CompletableFuture<Long> createEntry(long term, Entry.DataCase entryType, PreparedEntry preparedEntry);

    /**
     * @return true if the log holds the entry with the given index and term (index 0 is always held)
     */
    boolean contains(long index, long term);

    /**
     * Returns the entry stored at that index; InMemoryEntryIterator treats null as the end of the
     * log.
     */
    Entry getEntry(long index);

    long getTerm(long index);

    TermIndex lastLog();

    TermIndex firstLog();

    /**
     * Derived from lastLog, so implementations only need to supply the TermIndex.
     */
    default long lastLogIndex() {
        return lastLog().getIndex();
    }

    /**
     * Derived from firstLog in the same way.
     */
    default long firstLogIndex() {
        return firstLog().getIndex();
    }

    /**
     * @return iterator over the entries from the given index on
     */
    EntryIterator createIterator(long index);

    /**
     * The listener receives each entry added to the log.
     */
    Registration registerLogAppendListener(Consumer<Entry> listener);

    /**
     * The listener receives entries that a rollback removes.
     */
    Registration registerLogRollbackListener(Consumer<Entry> listener);

    /**
     * Removes entries older than the given time that are applied.
     */
    void clearOlderThan(long time, TimeUnit timeUnit, LongSupplier lastAppliedIndexSupplier);

    /**
     * Removes all entries, the log continues after the given index.
     */
    void clear(long lastIndex);

    /**
     * The flag chooses whether the stored data is also removed on close.
     */
    void close(boolean deleteData);

    void delete();
}
