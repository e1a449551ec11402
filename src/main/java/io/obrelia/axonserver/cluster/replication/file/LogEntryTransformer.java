package io.obrelia.axonserver.cluster.replication.file;

/**
 * Transforms log entry data when it is written and when it is read.
 */
public interface LogEntryTransformer {
    /**
     * Transforms log entry data.
     * @param logEntryBytes the log entry bytes
     * @return the transformed log entry bytes
     */
    byte[] transform(byte[] logEntryBytes);

    /**
     * Transforms the serialized log entry into a format that can be deserialized.
     * @param logEntryBytes the log entry bytes to be transformed
     * @return transformed log entry data
     */
    byte[] readLogEntry(byte[] logEntryBytes);
}
