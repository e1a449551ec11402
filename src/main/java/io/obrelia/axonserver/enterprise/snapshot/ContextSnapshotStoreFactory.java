/*
 * Creates the SnapshotStore that holds one context's snapshot entries.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import io.obrelia.axonserver.snapshotstore.api.SnapshotStore;

public interface ContextSnapshotStoreFactory {

    SnapshotStore createSnapshotStore(String context);
}
