/*
 * Holds mutable per-segment bookkeeping: the first sequence, an optional last sequence, a sealed
 * flag and a fixed version number. Only the sealed flag is volatile. A change to that flag is
 * therefore seen by other threads, but base and last sequence updates carry no such visibility
 * guarantee without outside synchronization.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.util.Optional;

public class SegmentMetadata {

    /**
     * Volatile so a thread checking isSealed sees a seal set on another thread without locking.
     */
    private volatile boolean sealed;
    /**
     * Final, so a segment's version never changes after construction, unlike the other fields.
     */
    private final int segmentVersion;
    private long baseSequence;
    /**
     * Empty means no last sequence is recorded; the field keeps the Optional passed to the
     * constructor or setter exactly as given.
     */
    private Optional<Long> lastSequence;

    public SegmentMetadata(long baseSequence, Optional<Long> lastSequence, boolean sealed, int segmentVersion) {
        this.baseSequence = baseSequence;
        this.lastSequence = lastSequence;
        this.sealed = sealed;
        this.segmentVersion = segmentVersion;
    }

    public boolean isSealed() {
        return sealed;
    }

    public Optional<Long> getLastSequence() {
        return lastSequence;
    }

    public long getBaseSequence() {
        return baseSequence;
    }

    public void setSealed(boolean sealed) {
        this.sealed = sealed;
    }

    public void setBaseSequence(long baseSequence) {
        this.baseSequence = baseSequence;
    }

    public void setLastSequence(Optional<Long> lastSequence) {
        this.lastSequence = lastSequence;
    }

    public int getSegmentVersion() {
        return segmentVersion;
    }

    /**
     * Reverses the XOR encoding of an embedded string, working from the last character backwards
     * with two alternating keys.
     */
    public static String decode(Object encoded) {
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ 106);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ 120);
            index--;
        }
        return new String(chars);
    }

    public static String F(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
