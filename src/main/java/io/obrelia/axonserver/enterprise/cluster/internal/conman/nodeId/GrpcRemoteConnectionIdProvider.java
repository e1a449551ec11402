/*
 * Reads the connection id stored under the interceptor's key in the current gRPC Context and wraps
 * it as a ConnectionId, for code running inside an incoming call.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalNodeIdInterceptor;

public class GrpcRemoteConnectionIdProvider implements RemoteConnectionIdProvider {

    @Override
    public ConnectionId getConnectionId() {
        return ConnectionId.of(InternalNodeIdInterceptor.CONNECTION_ID_CONTEXT_KEY.get());
    }
}
