/*
 * Keeps index entries in a copy-on-write list, so readers can iterate while other threads add. add
 * and addAll skip an entry already present by equals, while addFirst prepends with no such check.
 * last, firstSequenceNumber and lastSequenceNumber read the two ends of the list and return -1
 * when it is empty. range copies the matching entries into a new instance.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import io.obrelia.axonserver.localstorage.file.IndexEntries;
import io.obrelia.axonserver.localstorage.file.IndexEntry;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * List of index entries.
 */
public class RIndexEntries implements IndexEntries, Iterable<IndexEntry> {

    private final List<IndexEntry> entries = new CopyOnWriteArrayList<>();

    @Override
    public int last() {
        if (isEmpty()) {
            return -1;
        }
        // Returns the position of the entry appended most recently, not the largest position,
        // because the list is never sorted.
        return entries.get(entries.size() - 1).getPosition();
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @NotNull
    @Override
    public Iterator<IndexEntry> iterator() {
        return entries.iterator();
    }

    public List<IndexEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    @Override
    public long lastSequenceNumber() {
        if (isEmpty()) {
            return -1L;
        }
        return entries.get(entries.size() - 1).getSequenceNumber();
    }

    @Override
    public void add(IndexEntry entry) {
        // contains scans the whole list with equals, so adding n entries one by one takes O(n²)
        // comparisons; a duplicate is dropped without notice.
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
    }

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public IndexEntries range(long from, long to, boolean reverse) {
        RIndexEntries rIndexEntries = new RIndexEntries();

        // Keeps entries whose sequence number lies in the inclusive range, in list order, and
        // passes them through add, so duplicates collapse; for sequences 3,4,5,6 and range(4,5)
        // the result holds 4 and 5.
        rIndexEntries.addAll(entries.stream()
                .filter(entry -> entry.getSequenceNumber() >= from && entry.getSequenceNumber() <= to)
                .collect(Collectors.toList()));
        return rIndexEntries;
    }

    @Override
    public void addAll(List<IndexEntry> entries) {
        entries.forEach(this::add);
    }

    public void addFirst(IndexEntry entry) {
        // Unlike add, no duplicate check is made here, so an entry already present can appear
        // twice.
        entries.add(0, entry);

    }

    @Override
    public long firstSequenceNumber() {
        if (isEmpty()) {
            return -1L;
        }
        return entries.get(0).getSequenceNumber();
    }

    @Override
    public List<Integer> positions() {
        return entries.stream().map(IndexEntry::getPosition).collect(Collectors.toList());
    }
}
