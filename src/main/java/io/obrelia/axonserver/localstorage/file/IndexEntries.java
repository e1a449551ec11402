/*
 * Contract for the ordered entries of one aggregate in one segment version; implementations such
 * as StandardIndexEntries keep positions whose sequence numbers follow from firstSequenceNumber.
 */
package io.obrelia.axonserver.localstorage.file;

import java.util.List;

/**
 * The index entries of one aggregate in one segment, in the order of their sequence numbers.
 */
public interface IndexEntries {

    /**
     * @return the position of the last entry, -1 when there is none
     */
    int last();

    boolean isEmpty();

    long lastSequenceNumber();

    void add(IndexEntry entry);

    int size();

    /**
     * @return the entries whose sequence numbers lie from {@code start} up to {@code end} (both included), in reverse
     * order when {@code reverse} is set
     */
    IndexEntries range(long start, long end, boolean reverse);

    void addAll(List<IndexEntry> entries);

    long firstSequenceNumber();

    /**
     * Positions in the segment file, in the same order as the entries.
     */
    List<Integer> positions();
}
