/*
 * Adapts the server side of a gRPC call to OutboundStream: send forwards to onNext, isReady
 * reports the observer's readiness, and close completes the stream.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.stream;

import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.grpc.stub.ServerCallStreamObserver;

public class SCSOutboundStream implements OutboundStream {

    private final ServerCallStreamObserver<BiDiStreamMessage> observer;

    public SCSOutboundStream(ServerCallStreamObserver<BiDiStreamMessage> observer) {
        this.observer = observer;
    }

    @Override
    public void send(BiDiStreamMessage message) {
        observer.onNext(message);
    }

    @Override
    public boolean isReady() {
        return observer.isReady();
    }

    @Override
    public void close() {
        try {
            // Completes the call normally from the server side; an IllegalStateException thrown
            // here is swallowed, so close does not fail.
            observer.onCompleted();
        } catch (IllegalStateException ise) {
            // ignored
        }
    }
}
