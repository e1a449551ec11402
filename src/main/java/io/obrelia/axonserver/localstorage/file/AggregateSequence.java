/*
 * Holds an aggregate's identifier together with its highest sequence number in one segment, as
 * handed over with that segment.
 */
package io.obrelia.axonserver.localstorage.file;

/**
 * The last sequence number of an aggregate in a segment.
 */
public record AggregateSequence(String aggregateId, long sequenceNumber) {

    public static String decode(String value) {
        return value;
    }
}
