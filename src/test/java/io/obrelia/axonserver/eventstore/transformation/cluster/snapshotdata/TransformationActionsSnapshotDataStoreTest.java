/*
 * Checks that TransformationActionsSnapshotDataStore streams, for a member installing a snapshot,
 * only the transformation actions after the last sequence that member reports. The actions are
 * written to real file-based entry stores. The transformation list comes from a mocked repository,
 * and the member's last sequence comes from mocked snapshot metadata read through
 * TransformationLastActionMetadataProvider.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.event.clustered.transformation.TransformActionSnapshot;
import io.obrelia.axonserver.event.clustered.transformation.TransformationActionStoreState;
import io.obrelia.axonserver.eventstore.transformation.DeleteEvent;
import io.obrelia.axonserver.eventstore.transformation.TransformationAction;
import io.obrelia.axonserver.eventstore.transformation.cluster.TransformationLastActionMetadataProvider;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.FileTransformationEntryStoreProvider;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.ProtoTransformationEntry;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.TransformationEntryStore;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import reactor.core.publisher.Flux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * A member that installs a replication group's snapshot gets the actions of the active transformations that follow
 * the last action it holds.
 */
class TransformationActionsSnapshotDataStoreTest {

    @TempDir
    Path folder;

    @Test
    void snapshotStreamsTheActionsAfterTheLastSequenceTheMemberHolds() throws Exception {
        EmbeddedDBProperties properties = new EmbeddedDBProperties();
        // The entry store files go under the temporary folder.
        properties.getEvent().setStorage(folder.toString());
        FileTransformationEntryStoreProvider entryStores = new FileTransformationEntryStoreProvider(properties);
        // The store for context "orders" and transformation "t-1"; block waits for it.
        TransformationEntryStore actions = entryStores.provide("orders", "t-1").block();
        // Three actions at sequences 0, 1 and 2, each a delete event whose token equals its
        // sequence.
        for (long sequence = 0; sequence < 3; sequence++) {
            actions.store(new ProtoTransformationEntry(sequence, TransformationAction.newBuilder().setDeleteEvent(
                    DeleteEvent.newBuilder().setToken(sequence)).build())).block();
        }
        EventStoreTransformationJpa transformation = new EventStoreTransformationJpa();
        transformation.setTransformationId("t-1");
        transformation.setContext("orders");
        // Marked ACTIVE; the mocked repository returns it as the only transformation of "orders".
        transformation.setStatus(EventStoreTransformationJpa.Status.ACTIVE);
        EventStoreTransformationRepository repository = mock(EventStoreTransformationRepository.class);
        when(repository.findByContext("orders")).thenReturn(List.of(transformation));
        SnapshotContext member = mock(SnapshotContext.class);
        // The member holds "t-1" up to sequence 1, serialized as a TransformationActionStoreState
        // under the key the provider uses.
        when(member.metadataValue(TransformationLastActionMetadataProvider.LAST_SEQUENCE_METADATA_KEY)).thenReturn(
                Optional.of(SerializedObject.newBuilder().setData(TransformationActionStoreState.newBuilder()
                        .putLastActionSequence("t-1", 1L).build().toByteString()).build()));
        // The group-to-contexts function maps any group to "orders" alone.
        TransformationActionsSnapshotDataStore store = new TransformationActionsSnapshotDataStore(
                "group", entryStores, group -> Flux.just("orders"), repository,
                new TransformationLastActionMetadataProvider(repository));

        // Collects the whole stream; block waits for it to end.
        List<SerializedObject> snapshot = store.streamEventStoreData(member).collectList().block();

        // Sequences 0 and 1 are already held, so only the action at 2 comes back.
        assertEquals(1, snapshot.size());
        assertEquals(2L, TransformActionSnapshot.parseFrom(snapshot.get(0).getData()).getSequence());
    }
}
