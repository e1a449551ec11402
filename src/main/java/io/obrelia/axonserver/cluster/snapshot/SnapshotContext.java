package io.obrelia.axonserver.cluster.snapshot;

import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import java.util.Optional;

/**
 * What the member that receives a snapshot already has, so that the leader sends only what it lacks.
 */
public interface SnapshotContext {

    /**
     * @return the role of the member that receives the snapshot
     */
    Role role();

    /**
     * @return true if the receiving member supports replication groups
     */
    boolean supportsReplicationGroups();

    /**
     * @return index of the last entry that the snapshot covers
     */
    long lastAppliedIndexForSnapshot();

    /**
     * @return sequence of the first event of the context that the receiving member lacks
     */
    long fromEventSequence(String context);

    /**
     * @return sequence of the first snapshot of the context that the receiving member lacks
     */
    long fromSnapshotSequence(String context);

    /**
     * @return the first tag update of the context that the receiving member lacks
     */
    Long fromTagUpdate(String context);

    /**
     * @return a value that the receiving member sent along with its request, if it did
     */
    Optional<SerializedObject> metadataValue(String key);
}
