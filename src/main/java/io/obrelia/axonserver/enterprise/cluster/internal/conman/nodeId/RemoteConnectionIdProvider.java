/*
 * Supplies the remote side's connection id; the default implementation returns null.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;

public interface RemoteConnectionIdProvider {

    default ConnectionId getConnectionId() {
        return null;
    }
}
