/*
 * Walks a LogEntryStore by index and calls getEntry on every step instead of holding a copy, so it
 * sees entries appended after it was created.
 */
package io.obrelia.axonserver.cluster.replication;

import io.obrelia.axonserver.cluster.TermIndex;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.util.NoSuchElementException;

/**
 * Iterator over the entries of an {@link InMemoryLogEntryStore}, from a given index on.
 */
public class InMemoryEntryIterator implements EntryIterator {

    private final LogEntryStore store;
    /**
     * Index of the entry that next returns; previous looks one below it.
     */
    private long nextIndex;

    public InMemoryEntryIterator(LogEntryStore store, long nextIndex) {
        this.store = store;
        this.nextIndex = nextIndex;
    }

    @Override
    public TermIndex previous() {
        Entry previous = store.getEntry(nextIndex - 1);
        // A missing previous entry gives term 0, index 0. For example, an iterator created at
        // index 1 looks up index 0 here.
        return previous == null ? new TermIndex(0, 0) : new TermIndex(previous);
    }

    @Override
    public boolean hasNext() {
        // Iteration ends at the first index for which the store returns null.
        return store.getEntry(nextIndex) != null;
    }

    @Override
    public Entry next() {
        Entry entry = store.getEntry(nextIndex);
        if (entry == null) {
            throw new NoSuchElementException(String.valueOf(nextIndex));
        }
        nextIndex++;
        return entry;
    }
}
