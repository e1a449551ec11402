package io.obrelia.axonserver.eventstore.api;

/**
 * A regular (immutable) seq with a non-MAX value.
 */
public record RegularSequence(long value) implements Sequence {

    /**
     * Long.MAX_VALUE is not rejected here. isMax() compares values, so such a sequence still
     * reports as max.
     */
    public static Sequence seq(long value) {
        return new RegularSequence(value);
    }

    public static Sequence seq(int value) {
        return new RegularSequence(value);
    }
}
