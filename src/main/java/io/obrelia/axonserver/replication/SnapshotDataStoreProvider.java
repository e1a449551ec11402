/*
 * Functional interface that returns the SnapshotDataStore for a given replication group.
 */
package io.obrelia.axonserver.replication;

import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;

@FunctionalInterface
public interface SnapshotDataStoreProvider {

    SnapshotDataStore providerForReplication(String replicationGroup);

}
