/*
 * Wraps StandardIndexEntries and hands every IndexEntries call to it. It adds two things: the
 * previousToken fixed at construction, and the token and sequence of the most recent add.
 * GlobalIndex.add reads the latter when a segment completes.
 */
package io.obrelia.axonserver.enterprise.storage.file.xref;

import io.obrelia.axonserver.localstorage.file.IndexEntries;
import io.obrelia.axonserver.localstorage.file.IndexEntry;
import io.obrelia.axonserver.localstorage.file.StandardIndexEntries;

import java.util.List;

/**
 * The entries of an aggregate in one segment of a jump-skip index, with the token of the aggregate's last event in
 * an earlier segment (-1 when there is none): a lookup jumps from here to the segment of that token and skips the
 * segments in between.
 */
public class JumpSkipIndexEntries implements IndexEntries {

    private final long previousToken;
    private final StandardIndexEntries entries;
    /**
     * Volatile, so a thread reading for GlobalIndex sees the latest add. Only add sets it: entries
     * built through the positions constructor leave it null until add is called, and
     * GlobalIndex.add skips aggregates where it is null.
     */
    private volatile LastEventPositionInfo lastEventPositionInfo;

    public JumpSkipIndexEntries(long previousToken, long firstSequenceNumber) {
        this.previousToken = previousToken;
        this.entries = new StandardIndexEntries(firstSequenceNumber);
    }

    public JumpSkipIndexEntries(long previousToken, long firstSequenceNumber, Integer[] positions) {
        this.previousToken = previousToken;
        this.entries = new StandardIndexEntries(firstSequenceNumber, positions);
    }

    public long previousToken() {
        return previousToken;
    }

    /**
     * @return the token and sequence number of the last entry added, null when none was added
     */
    public LastEventPositionInfo lastEventPositionInfo() {
        return lastEventPositionInfo;
    }

    @Override
    public void add(IndexEntry entry) {
        entries.add(entry);
        // Overwritten on every add, so the last entry added wins, whatever its sequence number.
        lastEventPositionInfo = new LastEventPositionInfo(entry.getToken(), entry.getSequenceNumber());
    }

    @Override
    public void addAll(List<IndexEntry> entryList) {
        // Goes through add so that the last item of the list becomes lastEventPositionInfo.
        entryList.forEach(this::add);
    }

    @Override
    public int last() {
        return entries.last();
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public long lastSequenceNumber() {
        return entries.lastSequenceNumber();
    }

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public IndexEntries range(long start, long end, boolean reverse) {
        // Returns the inner entries' range, which does not carry previousToken or
        // lastEventPositionInfo.
        return entries.range(start, end, reverse);
    }

    @Override
    public long firstSequenceNumber() {
        return entries.firstSequenceNumber();
    }

    @Override
    public List<Integer> positions() {
        return entries.positions();
    }
}
