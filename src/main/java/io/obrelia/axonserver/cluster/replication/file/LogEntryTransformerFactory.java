package io.obrelia.axonserver.cluster.replication.file;

/**
 * Factory for {@link LogEntryTransformer} instances.
 */
public interface LogEntryTransformerFactory {
    /**
     * Retrieve a LogEntryTransformer instance for a version.
     * @param version version of the transformation
     * @param context the storage context
     * @param storageProperties the storage properties for the storage
     * @return the transformer for the version
     */
    LogEntryTransformer get(byte version, int context, StorageProperties storageProperties);
}
