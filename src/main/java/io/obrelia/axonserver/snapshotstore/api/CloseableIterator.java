/*
 * Iterator that must be closed, and whose close() throws no checked IOException.
 */
package io.obrelia.axonserver.snapshotstore.api;

import java.io.Closeable;
import java.util.Iterator;

public interface CloseableIterator<T> extends Iterator<T>, Closeable {

    @Override
    void close();
}
