/*
 * Wraps a StandardIndexEntries holding one aggregate's positions within a segment. It caches the
 * sequence number and position of the last entry added, plus a base offset for the aggregate's
 * earlier location. add and addAll update both the delegate and the cached fields.
 * lastSequenceNumber and getLastPositionInfo answer from that cache rather than from the delegate.
 */
package io.obrelia.axonserver.localstorage.file.xref;

import io.obrelia.axonserver.localstorage.file.IndexEntries;
import io.obrelia.axonserver.localstorage.file.IndexEntry;
import io.obrelia.axonserver.localstorage.file.StandardIndexEntries;

import java.util.List;

/**
 * The JumpSkip index is a map whereas the keys are aggregate identifiers and the values are according instances of this class.
 * Watch out: the serialization-longevity of this class is a requirement because a class instance of this class
 * is serialized as an index file's value.
 */
public class JumpSkipIndexEntries implements IndexEntries {

    private final StandardIndexEntries standardEntries;
    private volatile long lastSequence;
    private volatile long lastPosition;
    /**
     * Position of the aggregate's last event before this segment, or -1 when none is known;
     * lookupAggregate hands it on as the starting point for searching written segments.
     */
    private final long baseOffset;

    public JumpSkipIndexEntries(long baseOffset, long snapshotSequence) {
        this.baseOffset = baseOffset;
        standardEntries = new StandardIndexEntries(snapshotSequence);
    }

    public JumpSkipIndexEntries(long baseOffset, long snapshotSequence, Integer[] entries) {
        this.baseOffset = baseOffset;
        standardEntries = new StandardIndexEntries(snapshotSequence, entries);
        // Seeds the cached values from the decoded entries, so an instance rebuilt from an array
        // can answer lastSequenceNumber before any add.
        lastSequence = standardEntries.lastSequenceNumber();
        lastPosition = standardEntries.last();
    }

    @Override
    public void addAll(List<IndexEntry> entries) {
        standardEntries.addAll(entries);
        // The last element of the given list is taken as the newest entry; an empty list makes
        // get(-1) throw IndexOutOfBoundsException after the delegate has already run.
        IndexEntry lastEntry = entries.get(entries.size() - 1);
        lastSequence = lastEntry.getSequenceNumber();
        lastPosition = lastEntry.getPosition();
    }

    @Override
    public void add(IndexEntry indexEntry) {
        standardEntries.add(indexEntry);
        lastSequence = indexEntry.getSequenceNumber();
        lastPosition = indexEntry.getPosition();
    }

    public LastEventPositionInfo getLastPositionInfo() {
        if (standardEntries.isEmpty()) {
            // Null means no entries; otherwise the cached values reflect the most recent add, not
            // a scan of the delegate.
            return null;
        }
        return new LastEventPositionInfo(lastPosition, lastSequence);
    }

    @Override
    public List<Integer> positions() {
        return standardEntries.positions();
    }

    @Override
    public int size() {
        return standardEntries.size();
    }

    @Override
    public int last() {
        return standardEntries.last();
    }

    @Override
    public long firstSequenceNumber() {
        return standardEntries.firstSequenceNumber();
    }

    @Override
    public boolean isEmpty() {
        return standardEntries.isEmpty();
    }

    @Override
    public long lastSequenceNumber() {
        return lastSequence;
    }

    @Override
    public IndexEntries range(long start, long end, boolean reverse) {
        return standardEntries.range(start, end, reverse);
    }

    public long getBaseOffset() {
        return baseOffset;
    }
}
