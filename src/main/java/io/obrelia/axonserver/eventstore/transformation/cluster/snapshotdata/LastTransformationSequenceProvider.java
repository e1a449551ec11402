/*
 * Returns, for a transformation within a snapshot context, the last action sequence to continue
 * after; empty means there is none. TransformationActionsSnapshotDataStore then reads from
 * sequence 0.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;

import java.util.Optional;

public interface LastTransformationSequenceProvider {

    Optional<Long> lastSequenceFor(String transformationId, SnapshotContext snapshotContext);
}
