/*
 * Implements stream storage so that each write becomes a protobuf message, wrapped in a
 * SerializedObject whose type is the message's class name, and handed to the replicator of the
 * stream's context, while every read goes straight to the local storage bean. Write methods return
 * a Mono that only does work once subscribed and completes when replication completes. The type
 * names set here match the entryType values of the log-entry consumers, which apply the entries to
 * the same local storage. The full save reads the stream back from local storage after replication
 * to produce its result.
 */
package io.obrelia.axonserver.streams.cluster.replication;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;

import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.replication.ReplicatorProvider;
import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.cluster.GrpcStreamIdSerializer;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.persistence.PersistentStream;
import io.obrelia.axonserver.streams.persistence.PersistentStreamSegment;
import io.obrelia.axonserver.streams.persistence.StreamStorage;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

import io.obrelia.streams.grpc.cluster.ResetStreamRequest;
import reactor.core.publisher.Mono;

/**
 * Stream storage that replicates changes as gRPC messages through the context's replicator and reads from the local
 * storage.
 */
@Primary
@Component
public class ReplicatedStreamStorage implements StreamStorage {

    /**
     * Local storage that all reads delegate to; the write methods here never call it directly.
     */
    private final StreamStorage streamStorage;
    private final ReplicatorProvider replicator;

    public ReplicatedStreamStorage(@Qualifier("localStorage") StreamStorage streamStorage, ReplicatorProvider replicator) {
        this.streamStorage = streamStorage;
        this.replicator = replicator;
    }

    @Override
    public Mono<PersistentStream> save(StreamId streamId, String name, int nrOfSegments,
                                       SequencingPolicyDefinition sequencingPolicy, String filter,
                                       long initialPosition) {
        // The read-back is deferred inside Mono.create, so it runs only after replication
        // completes; if local storage does not hold the stream by then, the Mono fails with a
        // RuntimeException "Failed to save".
        return replicate(streamId, ReplicationSerializer.savePersistentStream(streamId, name, nrOfSegments,
                                                                              sequencingPolicy.id(),
                                                                              sequencingPolicy.parameters(), filter,
                                                                              initialPosition))
                .then(Mono.create(s ->
                                          s.success(
                                                  get(streamId).orElseThrow(() -> new RuntimeException("Failed to save"))
                                          )));
    }

    /**
     * The type tag is the message's fully qualified class name, e.g. a DeletePersistentStream
     * message gets the name DeletePersistentStream.class.getName(), which is exactly what
     * DeletePersistentStreamConsumer.entryType returns, so the entry reaches that consumer.
     */
    private Mono<Void> replicate(StreamId streamId, GeneratedMessageV3 request) {
        return replicate(streamId, request.getClass()
                .getName(), request.toByteArray());
    }

    /**
     * The replicator is looked up per call from the stream's context, and then() drops whatever
     * the replicator returns, leaving only completion or error.
     */
    private Mono<Void> replicate(StreamId streamId, String name, byte[] byteArray) {
        SerializedObject serializedObject = SerializedObject.newBuilder().setType(name)
                .setData(ByteString.copyFrom(byteArray)).build();
        return replicator.replicatorForContext(streamId.context())
                .flatMap(r -> r.replicate(serializedObject)).then();
    }

    @Override
    public Mono<Void> save(StreamId streamId, String name) {
        return replicate(streamId, ReplicationSerializer.updateStream(streamId, name));
    }

    @Override
    public Mono<Void> saveSegment(StreamId streamId, int segmentNr, long position) {
        return replicate(streamId, ReplicationSerializer.savePersistentStreamSegment(streamId, segmentNr, position));

    }

    @Override
    public Mono<Void> deleteSegment(StreamId streamId, int segment) {
        return replicate(streamId, ReplicationSerializer.deletePersistentStreamSegment(streamId, segment));
    }

    @Override
    public Mono<Void> resetStream(StreamId streamId, long position) {
        // Unlike the other writes, the reset message is built here directly, with the stream id
        // converted by GrpcStreamIdSerializer.
        return replicate(streamId, ResetStreamRequest.newBuilder()
                                                     .setStreamId(GrpcStreamIdSerializer.serialize(streamId))
                                                     .setPosition(position)
                                                     .build());
    }

    @Override
    public Mono<Void> delete(StreamId streamId) {
        return replicate(streamId, ReplicationSerializer.deletePersistentStream(streamId));
    }

    /**
     * Reads see only what local storage holds, so a write is visible here only after its
     * replicated entry has been applied locally.
     */
    @Override
    public Optional<PersistentStream> get(StreamId streamId) {
        return streamStorage.get(streamId);
    }

    @Override
    public Optional<PersistentStreamSegment> get(StreamId streamId, int segment) {
        return streamStorage.get(streamId,segment);
    }

    @Override
    public List<PersistentStream> findAll(String context) {
        return streamStorage.findAll(context);
    }

    @Override
    public void clear(String context) {

    }
}
