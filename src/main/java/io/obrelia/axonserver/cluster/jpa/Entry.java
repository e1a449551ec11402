/*
 * Embeddable value holding a log entry's index and term, each read through an accessor named after
 * its field.
 */
package io.obrelia.axonserver.cluster.jpa;

import jakarta.persistence.Embeddable;

@Embeddable
public class Entry {

    private long index;
    private long term;

    public long term() {
        return term;
    }

    public Entry() {
    }

    public long index() {
        return index;
    }

    /**
     * Arguments come term first, then index.
     */
    public Entry(long term, long index) {
        this.term = term;
        this.index = index;
    }
}
