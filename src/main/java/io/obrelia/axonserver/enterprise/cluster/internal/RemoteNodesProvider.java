package io.obrelia.axonserver.enterprise.cluster.internal;

import java.util.Set;
import java.util.function.Supplier;

/**
 * Supplies the set of {@link InternalNode}s of the cluster.
 */
public interface RemoteNodesProvider extends Supplier<Set<InternalNode>> {
}
