/*
 * Joins the write and read sides of a head. A backup throws UnsupportedOperationException unless
 * an implementation overrides it.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.head;

import java.nio.file.Path;

public interface HeadStore extends WritableHead, ReadableHead {
    default void backupWithValue(Long value, Path destinationPath) {
        throw new UnsupportedOperationException();
    }
}
