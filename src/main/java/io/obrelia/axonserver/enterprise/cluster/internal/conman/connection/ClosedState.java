/*
 * Terminal state: repeat closes are ignored and every send answers CLOSED.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

class ClosedState extends ConnectionState {

    ClosedState(ConnectionStateTransitions transitions) {
        super(transitions);
    }

    @Override
    void close() {

    }

    @Override
    void streamOpened(Runnable t) {
        // Here t is the new stream's close action, so a stream that finishes opening after
        // shutdown is torn down at once.
        t.run();
    }

    @Override
    SendResult trySend( BiDiStreamMessage m) {
        return SendResult.CLOSED;
    }

}
