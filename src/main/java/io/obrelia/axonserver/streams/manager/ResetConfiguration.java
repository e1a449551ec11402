/*
 * Pairs each reset kind with its own test method; only the position kind and the date-time kind
 * carry a value, in position and instant.
 */
package io.obrelia.axonserver.streams.manager;

/**
 * Where a stream is reset to: the head or the tail of the event store, a position or a point in time (instant in
 * milliseconds).
 */
public interface ResetConfiguration {

    boolean isHead();

    boolean isTail();

    boolean isPosition();

    long position();

    boolean isDateTime();

    long instant();
}
