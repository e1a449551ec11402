/*
 * Passes log entry bytes through unchanged, both when they are written and when they are read
 * back.
 */
package io.obrelia.axonserver.cluster.replication.file;

public class DefaultLogEntryTransformer implements LogEntryTransformer {
    @Override
    public byte[] transform(byte[] logEntryBytes) {
        return logEntryBytes;
    }

    @Override
    public byte[] readLogEntry(byte[] logEntryBytes) {
        return logEntryBytes;
    }
}
