package io.obrelia.axonserver.cluster.grpc;

import io.obrelia.axonserver.cluster.configuration.current.RegisterConfigurationListener;
import io.obrelia.axonserver.cluster.exception.StreamAlreadyClosedException;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CompletableFuture;

class GrpcRaftPeer$3 implements StreamObserver {
    final GrpcRaftPeer peer;
    final CompletableFuture future;

    @Override
    public void onNext(Object confirmation) {
        GrpcRaftPeer.logger.debug(StreamAlreadyClosedException.decode(""), peer.node.getNodeId(), confirmation);
        future.complete(confirmation);
    }

    GrpcRaftPeer$3(GrpcRaftPeer peer, CompletableFuture future) {
        this.peer = peer;
        this.future = future;
    }

    @Override
    public void onCompleted() {
        if (!future.isDone()) {
            future.completeExceptionally(new Throwable(StreamAlreadyClosedException.decode("")));
        }
    }

    @Override
    public void onError(Throwable e) {
        GrpcRaftPeer.logger.info(RegisterConfigurationListener.decode(""), peer.node.getNodeId(), e.getMessage());
        future.completeExceptionally(e);
    }
}
