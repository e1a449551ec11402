/*
 * Holds a segment's merge and reset positions as a tree whose children are tokens merged into it.
 * The max queries walk every descendant recursively, and positionAtReset builds a new tree instead
 * of changing this one. Children sit in a copy-on-write list, so iterating never throws on a
 * concurrent add.
 */
package io.obrelia.axonserver.streams.persistence;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MergeToken {
    private final int segment;
    private final long positionAtMerge;
    private final long positionAtReset;
    private final List<MergeToken> merged = new CopyOnWriteArrayList<>();

    public MergeToken(int segment, long positionAtMerge, long positionAtReset) {
        this.segment = segment;
        this.positionAtMerge = positionAtMerge;
        this.positionAtReset = positionAtReset;
    }


    public int segment() {
        return segment;
    }

    public long positionAtMerge() {
        return positionAtMerge;
    }

    public long positionAtReset() {
        return positionAtReset;
    }

    public List<MergeToken> merged() {
        return merged;
    }


    public void add(MergeToken mergeToken) {
        this.merged.add(mergeToken);
    }

    @Override
    public String toString() {
        return "MergeToken{" +
                "segment=" + segment +
                ", positionAtMerge=" + positionAtMerge +
                ", positionAtReset=" + positionAtReset +
                ", merged=" + merged +
                '}';
    }

    /**
     * Largest positionAtMerge over this token and all descendants, e.g. own 10 with children 15
     * and 7 gives 15.
     */
    public long maxPosition() {
        long max = positionAtMerge;
        for (MergeToken mergeToken : merged) {
            max = Math.max(max, mergeToken.maxPosition());
        }
        return max;
    }

    public long maxPositionAtReset() {
        long max = positionAtReset;
        for (MergeToken mergeToken : merged) {
            max = Math.max(max, mergeToken.maxPositionAtReset());
        }
        return max;

    }


    /**
     * Every node's reset position rises to at least position and its merge position falls to at
     * most resetPosition; e.g. merge 50, reset 20 with (30, 40) gives merge 30, reset 40.
     */
    public MergeToken positionAtReset(long resetPosition, long position) {
        long newPositionAtReset = Math.max(this.positionAtReset, position);
        long newPositionAtMerge = Math.min(resetPosition, this.positionAtMerge);
        MergeToken updated = new MergeToken(this.segment, newPositionAtMerge, newPositionAtReset);
        this.merged.forEach(m -> {
            updated.add(m.positionAtReset(resetPosition, position));
        });
        return updated;
    }
}
