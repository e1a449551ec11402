/*
 * Supplies a new pass-through transformer for each call, whatever the version, context and storage
 * properties.
 */
package io.obrelia.axonserver.cluster.replication.file;

public class DefaultLogEntryTransformerFactory implements LogEntryTransformerFactory {
    @Override
    public LogEntryTransformer get(byte version, int context, StorageProperties storageProperties) {
        return new DefaultLogEntryTransformer();
    }
}
