package io.obrelia.axonserver.util;

import java.util.Iterator;

/**
 * An iterator that implements {@link AutoCloseable} interface, so that it can be closed when the consumer is not
 * interested anymore in consuming values, but is possible that it didn't reach the end of the elements.
 */
public interface CloseableIterator<T> extends Iterator<T>, AutoCloseable {

    /**
     * It is redeclared without throws Exception, so callers need not catch checked exceptions on
     * close.
     */
    @Override
    void close();
}
