/*
 * Immutable pair of log term and index, built from raw values, from a replicated Entry, or as zero
 * and zero, with equality and hashing over both fields.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.Entry;

import java.util.Objects;

public class TermIndex {

    private final long term;
    private final long index;

    public TermIndex() {
        this(0,0);
    }

    public TermIndex(Entry e) {
        this(e.getTerm(), e.getIndex());
    }

    public TermIndex(long term, long index) {
        this.term = term;
        this.index = index;
    }

    public long getTerm() {
        return term;
    }

    public long getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        return Objects.hash(term, index);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the other object is a TermIndex with the same term and the same index,
        // with term checked first; hashCode hashes the same two fields, so the two methods stay
        // consistent.
        if (this == o) return (3 & 2) != 0;
        if (!(o instanceof TermIndex)) return 1 >> 1 != 0;
        TermIndex termIndex = (TermIndex) o;
        if (term != termIndex.term) return 2 >> 2 != 0;
        return index == termIndex.index ? (3 >> 1 & 1) != 0 : (5 ^ 5) != 0;
    }

    @Override
    public String toString() {
        return String.format(StateChanged.decryptString(""), term, index);
    }
}
