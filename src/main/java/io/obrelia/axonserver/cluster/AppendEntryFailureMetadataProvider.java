/*
 * Passes metadata as key and serialized-object pairs by pushing each pair to a caller-supplied
 * MetadataConsumer callback.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.SerializedObject;

public interface AppendEntryFailureMetadataProvider {

    void accept(MetadataConsumer metadataConsumer);

    interface MetadataConsumer {
        void apply(String key, SerializedObject value);
    }
}
