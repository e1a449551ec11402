package io.obrelia.axonserver.cluster.grpc;

import io.obrelia.axonserver.cluster.exception.ServerStartupException;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.grpc.stub.CallStreamObserver;

import jakarta.annotation.Nonnull;

import java.util.concurrent.atomic.AtomicReference;

class GrpcRaftPeer$1 {
    final AtomicReference<CallStreamObserver<InstallSnapshotRequest>> observerRef;
    final GrpcRaftPeer peer;

    public boolean isReady() {
        CallStreamObserver<InstallSnapshotRequest> current = observerRef.get();
        if(current != null && !current.isReady()) {
            return false;
        }
        return true;
    }

    private CallStreamObserver<InstallSnapshotRequest> openSnapshotStream() {
        return (CallStreamObserver<InstallSnapshotRequest>) peer.clientFactory.createLogReplicationServiceStub(peer.node)
                .installSnapshot(new GrpcRaftPeer$1$1(this));
    }

    public void sendSnapshot(InstallSnapshotRequest request) {
        GrpcRaftPeer.logger.trace(ServerStartupException.decode(""), peer.node.getNodeId(), request.getOffset());
        CallStreamObserver<InstallSnapshotRequest> stream = observerRef.updateAndGet(current-> ensureObserver(current));

        peer.send(stream, request);
    }

    GrpcRaftPeer$1(GrpcRaftPeer peer) {
        this.peer = peer;
        observerRef = new AtomicReference<>();
    }

    @Nonnull
    private CallStreamObserver<InstallSnapshotRequest> ensureObserver(CallStreamObserver<InstallSnapshotRequest> current) {
        if(current == null) {
            return openSnapshotStream();
        }
        return current;
    }
}
