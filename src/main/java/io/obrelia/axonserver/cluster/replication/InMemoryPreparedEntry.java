package io.obrelia.axonserver.cluster.replication;

import io.obrelia.axonserver.cluster.PreparedEntry;

/**
 * Data of a new entry of an {@link InMemoryLogEntryStore} with the index reserved for it.
 */
public record InMemoryPreparedEntry(byte[] data, long index) implements PreparedEntry {

}
