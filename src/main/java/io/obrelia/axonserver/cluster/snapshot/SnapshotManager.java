/*
 * Streams snapshot and append-only data for an installation context, and applies received snapshot
 * items for a given role, singly or as a batch.
 */
package io.obrelia.axonserver.cluster.snapshot;

import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import java.util.List;
import java.util.stream.Collectors;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Manages partial snapshot data of the state machine.
 */
public interface SnapshotManager {

    void clear();

    Flux<SerializedObject> streamSnapshotData(SnapshotContext installationContext);

    default Mono<Void> applySnapshotData(List<SerializedObject> snapshotData,
                                 Role role){
        // Each item's Mono is created first, then Mono.when joins them: it completes once all
        // finish, fails if any fails, and completes at once for an empty list.
        return Mono.when(snapshotData.stream()
                          .map(snapshotItem -> applySnapshotData(snapshotItem, role))
                           .collect(Collectors.toList()));
    }


    Mono<Void> applySnapshotData(SerializedObject snapshotData,
                           Role role);

    Flux<SerializedObject> streamAppendOnlyData(SnapshotContext installationContext);
}
