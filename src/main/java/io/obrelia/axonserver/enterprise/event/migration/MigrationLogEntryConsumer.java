/*
 * Adapts a byte-array handler to a log entry consumer. The consumer claims entries whose type
 * equals a message class's name and hands the handler the raw data of each entry's serialized
 * object; the group id is not used.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.util.function.Consumer;

/**
 * Applies the entries of one type of a context migration, as {@link MigrationReplicationSupport} replicates them,
 * with the serialized message of the entry.
 */
public class MigrationLogEntryConsumer implements LogEntryConsumer {

    private final String entryType;
    private final Consumer<byte[]> handler;

    public MigrationLogEntryConsumer(Class<?> messageType, Consumer<byte[]> handler) {
        // Class.getName() is the binary name, so only an entry whose type string is exactly that
        // name is routed here.
        this.entryType = messageType.getName();
        this.handler = handler;
    }

    @Override
    public String entryType() {
        return entryType;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) {
        handler.accept(entry.getSerializedObject().getData().toByteArray());
    }
}
