package io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.grpc.GrpcMetadataKeys;

public class GrpcRemoteConnectionIdProvider implements RemoteConnectionIdProvider {

    @Override
    public ConnectionId getConnectionId() {
        return ConnectionId.of(GrpcMetadataKeys.CONNECTION_ID_KEY.get());
    }
}
