package io.obrelia.axonserver.localstorage.file;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Index entries of an aggregate in a segment kept as the positions of its events; the sequence number of the first
 * entry is given, the others follow it one by one.
 */
public class StandardIndexEntries implements IndexEntries {

    private final long firstSequenceNumber;
    private final List<Integer> positions;

    public StandardIndexEntries(long firstSequenceNumber) {
        this(firstSequenceNumber, new CopyOnWriteArrayList<>());
    }

    public StandardIndexEntries(long firstSequenceNumber, Integer[] positions) {
        this(firstSequenceNumber, new CopyOnWriteArrayList<>(Arrays.asList(positions)));
    }

    private StandardIndexEntries(long firstSequenceNumber, List<Integer> positions) {
        this.firstSequenceNumber = firstSequenceNumber;
        this.positions = positions;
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
        return firstSequenceNumber + positions.size() - 1;
    }

    @Override
    public void add(IndexEntry entry) {
        positions.add(entry.getPosition());
    }

    @Override
    public int size() {
        return positions.size();
    }

    @Override
    public IndexEntries range(long start, long end, boolean reverse) {
        long from = Math.max(start, firstSequenceNumber);
        long to = Math.min(end, lastSequenceNumber());
        List<Integer> selected = from > to ? new ArrayList<>()
                : new ArrayList<>(positions.subList((int) (from - firstSequenceNumber),
                                                    (int) (to - firstSequenceNumber) + 1));
        if (reverse) {
            Collections.reverse(selected);
            return new StandardIndexEntries(to, new CopyOnWriteArrayList<>(selected));
        }
        return new StandardIndexEntries(from, new CopyOnWriteArrayList<>(selected));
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
