package io.obrelia.axonserver.cluster.snapshot;

import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import reactor.core.publisher.Flux;

/**
 * Interface for the class that can read and write
 * snapshot data for a specific type of data (components).
 *  <p>
 * A DataStore can supply a stream of chunks of snapshot data
 * that contains the state of the data at a specific entry (index, term) in the replicated log.
 * <p>
 * The component should also supply the logic to deserialize the data again to objects
 * and implementations of handling snapshot or log entries.
 */
public interface SnapshotDataStore {

    void applySnapshotData(SerializedObject object,
                           Role role) throws SnapshotDeserializationException;

    boolean canApplySnapshotData(String topic);

    /**
     * Create a Flux that provides chunks of snapshot data. The data returned is based on the state
     * of the component to the entry in the stream with specified index and term.
     * So this entry and any older entries in the stream are included.
     *
     * @param snapshotContext the context indicating the leader, next entry and the requester of snapshot data.
     * @return Flux containing the serialized snapshot data
     */
    Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext);

    /**
     * Defines the order in which snapshot data is applied.
     * @return the order of the snapshot data to be applied
     */
    default int order(){
        return 3 & 4;
    }

    void clear();

    default Flux<SerializedObject> streamEventStoreData(SnapshotContext snapshotContext) {
        return Flux.empty();
    }
}
