package io.obrelia.axonserver.enterprise.cluster.manager;

import io.obrelia.axonserver.grpc.cluster.Role;

/**
 * How a context's stores start: forced or not, the event and snapshot tokens to append next, and the node's role.
 */
public record InitOptions(boolean forceStart, long lastEventAtStart, long lastSnapshotAtStart, Role role) {
}
