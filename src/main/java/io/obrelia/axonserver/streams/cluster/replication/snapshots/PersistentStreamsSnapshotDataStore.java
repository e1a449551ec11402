/*
 * Carries the persistent stream definitions of a replication group through cluster snapshots. On
 * the sending side it looks up every context of the group, reads each context's persistent streams
 * from local storage and wraps each stream as a protobuf-encoded SerializedObject tagged with one
 * shared type. On the receiving side canApplySnapshotData selects objects by that tag, and
 * applySnapshotData decodes each one and writes the stream and its segment positions back to
 * storage. clear empties the storage of every context in the group.
 */
package io.obrelia.axonserver.streams.cluster.replication.snapshots;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.cluster.DefaultSequencingPolicyDefinition;
import io.obrelia.axonserver.streams.cluster.GrpcStreamId;
import io.obrelia.axonserver.streams.cluster.replication.ReplicationSerializer;
import io.obrelia.axonserver.streams.persistence.PersistentStream;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.streams.grpc.cluster.PersistentStreamSnapshot;

import org.springframework.beans.factory.annotation.Qualifier;

import reactor.core.publisher.Flux;

public class PersistentStreamsSnapshotDataStore implements SnapshotDataStore {

    /**
     * Written on every outgoing object and the only type canApplySnapshotData accepts, so sender
     * and receiver must use the same value or snapshot entries are not applied.
     */
    private static final String TYPE = "PERSISTED_STREAMS";

    private final StreamStorage streamStorage;
    private final ReplicationGroupProvider replicationGroupProvider;
    private final String replicationGroup;

    public PersistentStreamsSnapshotDataStore(@Qualifier("localStorage") StreamStorage streamStorage,
                                              ReplicationGroupProvider replicationGroupProvider,
                                              String replicationGroup) {
        this.streamStorage = streamStorage;
        this.replicationGroupProvider = replicationGroupProvider;
        this.replicationGroup = replicationGroup;
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext installationContext) {
        // The stream is finite: one SerializedObject per stored stream across all contexts, and
        // empty when the group has no contexts or no streams.
        return Flux.fromIterable(replicationGroupProvider.contexts(replicationGroup))
                   .flatMap(context -> Flux
                           .fromIterable(streamStorage.findAll(context))
                   )
                   .map(this::serializedObject);
    }

    private SerializedObject serializedObject(PersistentStream persistentStream) {
        PersistentStreamSnapshot persistentStreamSnapshot = ReplicationSerializer.persistentStreamSnapshot(persistentStream);

        return SerializedObject.newBuilder()
                               .setType(TYPE)
                               .setData(persistentStreamSnapshot.toByteString())
                               .build();
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return TYPE.equals(type);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role)
            throws SnapshotDeserializationException {
        try {
            PersistentStreamSnapshot snapshot = PersistentStreamSnapshot.parseFrom(serializedObject.getData());
            StreamId streamId = new GrpcStreamId(snapshot.getStreamId());
            // block() makes each save finish before the next step, so the stream record exists
            // before its segments are written and any storage error surfaces here as an exception.
            streamStorage.save(streamId,
                               snapshot.getName(),
                               snapshot.getNrOfSegments(),
                               new DefaultSequencingPolicyDefinition(snapshot.getSequencingPolicyId()),
                               snapshot.getFilter(),
                               0L)
                         .block();
            // Each segment's position is saved one at a time, blocking per segment; a stream with
            // no segments saves nothing here.
            snapshot.getSegmentsList().forEach(segment ->
                                                       streamStorage.saveSegment(streamId,
                                                                                 segment.getSegment(),
                                                                                 segment.getPosition())
                                                                    .block());
        } catch (InvalidProtocolBufferException e) {
            // Only parse failures become a SnapshotDeserializationException; errors from the
            // storage calls above are not caught and propagate as thrown.
            throw new SnapshotDeserializationException("Failed to parse PersistedStreamSnapshot", e);
        }
    }

    @Override
    public void clear() {
        // Clears per context of the group as currently known, so contexts no longer in the group
        // are left untouched.
        replicationGroupProvider.contexts(replicationGroup).forEach(streamStorage::clear);
    }
}
