/*
 * Adapts a client-side gRPC call stream to OutboundStream: send forwards to onNext and close
 * cancels the call.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.stream;

import io.obrelia.axonserver.enterprise.routing.ConnectedClient;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.grpc.stub.ClientCallStreamObserver;

public class CCSOutboundStream implements OutboundStream {

    private final ClientCallStreamObserver<BiDiStreamMessage> observer;

    public CCSOutboundStream(ClientCallStreamObserver<BiDiStreamMessage> observer) {
        this.observer = observer;
    }

    @Override
    public void close() {
        try {
            // Cancels with a null cause; any IllegalStateException thrown by cancel is swallowed,
            // so close never propagates it.
            observer.cancel(ConnectedClient.decode(""),
                            null);
        } catch (IllegalStateException ise) {
            // ignored
        }
    }

    @Override
    public boolean isReady() {
        // Callers can check this before send to respect gRPC flow control, because send itself
        // does not check.
        return observer.isReady();
    }

    @Override
    public void send(BiDiStreamMessage message) {
        observer.onNext(message);
    }
}
