package io.obrelia.axonserver.enterprise.cluster.manager;

import io.obrelia.axonserver.grpc.cluster.Role;

/**
 * How a context's event store starts on this node: whether to start without the storage checks, the tokens from
 * which the events and snapshots continue, and the node's role for the context.
 */
public record InitOptions(boolean forceStart, long firstEventToken, long firstSnapshotToken, Role role) {
}
