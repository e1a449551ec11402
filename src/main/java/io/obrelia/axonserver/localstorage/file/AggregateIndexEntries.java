/*
 * Pairs an aggregate identifier with its index entries for one segment version; the tiers read the
 * last sequence number from these entries.
 */
package io.obrelia.axonserver.localstorage.file;

/**
 * The index entries of one aggregate in a segment.
 */
public record AggregateIndexEntries(String aggregateId, IndexEntries entries) {

    public static String F(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
