/*
 * Base for segment iterators that must be closed once done. close calls release only while the
 * iterator still reports itself open, so a second close does nothing once release has marked it
 * closed.
 */
package io.obrelia.axonserver.localstorage.file;

import java.util.Iterator;

/**
 * Iterates over the events of a segment, in the order of their positions; closing it releases the segment.
 */
public abstract class EventIterator implements Iterator<EventInformation>, AutoCloseable {

    /**
     * @return the position after the last event read
     */
    public abstract int position();

    protected abstract boolean isOpen();

    protected abstract void release();

    @Override
    public void close() {
        if (isOpen()) {
            release();
        }
    }
}
