/*
 * Writes and reads a map from transformation id to last action sequence, stored as metadata under
 * one fixed key. accept builds the map from the repository's active transformations and hands it,
 * serialized as a TransformationActionStoreState protobuf, to a metadata consumer. lastSequenceFor
 * reads the same key back from a snapshot context, parses it and looks up one id. The two sides
 * share only the key constant and the protobuf format, so a change to either must be made on both
 * sides together.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.AppendEntryFailureMetadataProvider;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.event.clustered.transformation.TransformationActionStoreState;
import io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata.LastTransformationSequenceProvider;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import java.util.Optional;

public class TransformationLastActionMetadataProvider
        implements AppendEntryFailureMetadataProvider, LastTransformationSequenceProvider {

    private final EventStoreTransformationRepository repository;
    /**
     * Key that accept writes under and lastSequenceFor reads from.
     */
    public static final String LAST_SEQUENCE_METADATA_KEY = "TRANSFORMATION_LAST_SEQUENCE";

    @Override
    public Optional<Long> lastSequenceFor(String transformationId, SnapshotContext context) {
        // Returns empty when the context has no value under the key or the map has no entry for
        // the id; for example, a stored map {t1=5} gives Optional[5] for "t1" and empty for "t2".
        return context.metadataValue(LAST_SEQUENCE_METADATA_KEY)
                      .map(SerializedObject::getData)
                      .map(data -> {
                          try {
                              return TransformationActionStoreState.parseFrom(data);
                          } catch (InvalidProtocolBufferException e) {
                              // A payload that fails to parse is rethrown unchecked, so the caller
                              // gets an exception rather than an empty result.
                              throw new RuntimeException(e);
                          }
                      })
                      .map(TransformationActionStoreState::getLastActionSequenceMap)
                      .flatMap(map -> Optional.ofNullable(map.get(transformationId)));
    }

    public TransformationLastActionMetadataProvider(EventStoreTransformationRepository repository) {
        this.repository = repository;
    }

    @Override
    public void accept(AppendEntryFailureMetadataProvider.MetadataConsumer metadataConsumer) {
        TransformationActionStoreState.Builder builder = TransformationActionStoreState.newBuilder();
        // Only ACTIVE transformations with a non-null last sequence go into the map; if none
        // qualify, an empty state is still serialized and passed to the consumer.
        repository.findAllByStatus(EventStoreTransformationJpa.Status.ACTIVE)
                  .stream()
                  .filter(jpa -> jpa.lastSequence() != null)
                  .forEach(jpa -> builder.putLastActionSequence(jpa.transformationId(), jpa.lastSequence()));
        TransformationActionStoreState state = builder.build();
        // The class name is stored as the type next to the bytes; lastSequenceFor reads only the
        // data and does not check the type.
        metadataConsumer.apply(LAST_SEQUENCE_METADATA_KEY,
                               SerializedObject.newBuilder()
                                               .setType(TransformationActionStoreState.class.getName())
                                               .setData(state.toByteString())
                                               .build());
    }
}
