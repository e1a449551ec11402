/*
 * Stores one aggregate's entries of a segment as a list of positions plus the first sequence
 * number; every other sequence number is derived from the list index and a step of 1 or -1. range
 * slices out a window of sequence numbers and, when reversed, yields entries that count down.
 */
package io.obrelia.axonserver.localstorage.file;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Index entries of an aggregate in a segment kept as the positions of its events; the sequence number of the first
 * entry is given, the others follow it one by one (down by one in a reversed range).
 */
public class StandardIndexEntries implements IndexEntries {

    private final long firstSequenceNumber;
    private final List<Integer> positions;
    /**
     * 1 for entries in ascending order; -1 only for the reversed result of range, where
     * firstSequenceNumber is the highest number.
     */
    private final int step;

    public StandardIndexEntries(long firstSequenceNumber) {
        this(firstSequenceNumber, new CopyOnWriteArrayList<>(), 1);
    }

    public StandardIndexEntries(long firstSequenceNumber, Integer[] positions) {
        this(firstSequenceNumber, new CopyOnWriteArrayList<>(Arrays.asList(positions)), 1);
    }

    private StandardIndexEntries(long firstSequenceNumber, List<Integer> positions, int step) {
        this.firstSequenceNumber = firstSequenceNumber;
        this.positions = positions;
        this.step = step;
    }

    @Override
    public int last() {
        return positions.isEmpty() ? -1 : positions.get(positions.size() - 1);
    }

    @Override
    public boolean isEmpty() {
        return positions.isEmpty();
    }

    @Override
    public long lastSequenceNumber() {
        // Example: first 10 with 3 positions gives 12, or 8 when step is -1; an empty list yields
        // firstSequenceNumber - step.
        return firstSequenceNumber + (long) step * (positions.size() - 1);
    }

    @Override
    public void add(IndexEntry entry) {
        // Only the position is kept and the sequence number is implied by the entry's place in the
        // list, so entries must be added consecutively from firstSequenceNumber on.
        positions.add(entry.getPosition());
    }

    @Override
    public int size() {
        return positions.size();
    }

    @Override
    public IndexEntries range(long start, long end, boolean reverse) {
        if (isEmpty()) {
            return new StandardIndexEntries(firstSequenceNumber);
        }
        // The lowest and highest held numbers are taken with min and max so that the clamp works
        // in both step directions.
        long lowest = Math.min(firstSequenceNumber, lastSequenceNumber());
        long from = Math.max(start, lowest);
        long to = Math.min(end, Math.max(firstSequenceNumber, lastSequenceNumber()));
        List<Integer> selected = new ArrayList<>();
        for (long sequence = from; sequence <= to; sequence++) {
            // Example: first 5 with positions [a,b,c,d] and range(6,7) selects list indexes 1 and
            // 2, giving [b,c] from 6, or [c,b] from 7 counting down; a start beyond the end gives
            // an empty result.
            selected.add(positions.get((int) ((sequence - firstSequenceNumber) * step)));
        }
        if (reverse) {
            Collections.reverse(selected);
            return new StandardIndexEntries(to, new CopyOnWriteArrayList<>(selected), -1);
        }
        return new StandardIndexEntries(from, new CopyOnWriteArrayList<>(selected), 1);
    }

    @Override
    public void addAll(List<IndexEntry> entries) {
        entries.forEach(this::add);
    }

    @Override
    public long firstSequenceNumber() {
        return firstSequenceNumber;
    }

    @Override
    public List<Integer> positions() {
        return Collections.unmodifiableList(positions);
    }
}
