/*
 * Positions in the event store as long values, ordered and compared only through value(). Max, a
 * singleton at Long.MAX_VALUE, is a ceiling: next and advance saturate to it instead of
 * overflowing, and fromByteArray maps that value back to the singleton. prev stops at zero. The
 * byte form is the 8-byte big-endian encoding from Guava Longs.
 */
package io.obrelia.axonserver.eventstore.api;

import com.google.common.primitives.Longs;

import org.jetbrains.annotations.NotNull;

/**
 * A marker in the event store. MaxSequence is a singleton.
 */
@FunctionalInterface
public interface Sequence extends Comparable<Sequence> {


    /**
     * On a tie min returns b and max returns a, since equal values pass the >= test.
     */
    static Sequence min(Sequence a, Sequence b) {
        return a.isGreaterOrEqualThan(b) ? b : a;
    }

    static Sequence max(Sequence a, Sequence b) {
        return a.isGreaterOrEqualThan(b) ? a : b;
    }


    long value();

    default Sequence next() {
        // return max in case we would overflow
        if (value() >= Max.INSTANCE.value() - 1) {
            return Max.INSTANCE;
        }
        return new RegularSequence(value() + 1);
    }

    default Sequence prev() {
        // never go below zero
        if (value() <= 0) {
            return RegularSequence.seq(0);
        }
        return new RegularSequence(value() - 1);
    }

    static Sequence maxValue() {
        return Max.INSTANCE;
    }


    @Override
    default int compareTo(@NotNull Sequence o) {
        return Longs.compare(value(), o.value());
    }

    default boolean isMax() {
        return isEqualTo(Max.INSTANCE);
    }


    default byte[] toByteArray() {
        return Longs.toByteArray(value());
    }

    /**
     * Longs.fromByteArray reads the first 8 bytes big-endian; a decoded Long.MAX_VALUE becomes the
     * Max singleton.
     */
    static Sequence fromByteArray(byte[] array) {
        long fromArray = Longs.fromByteArray(array);
        if (fromArray == Max.INSTANCE.value()) {
            return Max.INSTANCE;
        }
        return new RegularSequence(fromArray);
    }

    default boolean isLowerThan(Sequence other) {
        return value() < other.value();
    }

    default boolean isLowerOrEqualThan(Sequence other) {
        return value() <= other.value();
    }

    default Sequence advance(int number) {
        return advance((long) number);
    }

    default Sequence advance(long number) {
        if (number < 0) {
            throw new IllegalArgumentException("Number must be greater than zero");
        }
        if (number == 0) {
            return this;
        }
        if (isMax()) {
            return Max.INSTANCE;
        }
        // Overflow is checked by subtraction: value MAX_VALUE - 5 advanced by 5 gives MAX_VALUE -
        // 5 <= MAX_VALUE - 5, so Max is returned.
        if (Max.INSTANCE.value() - number <= value()) {
            return Max.INSTANCE;
        }
        return new RegularSequence(number + value());
    }

    default boolean isGreaterThan(Sequence other) {
        return value() > other.value();
    }

    default boolean isEqualTo(Sequence other) {
        return value() == other.value();
    }

    default boolean isGreaterOrEqualThan(Sequence other) {
        return value() >= other.value();
    }

    class Max implements Sequence {

        private static final Max INSTANCE = new Max();

        @Override
        public long value() {
            return Long.MAX_VALUE;
        }

        @Override
        public Sequence next() {
            return this;
        }
    }
}
