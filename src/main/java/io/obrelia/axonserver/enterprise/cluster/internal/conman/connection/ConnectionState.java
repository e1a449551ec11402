/*
 * Base for the connection state objects: each event is a no-op by default, sends fail and the
 * connection counts as not connected, so a subclass overrides only the events it reacts to. State
 * changes and side-effect actions both go through the shared ConnectionStateTransitions object.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

abstract class ConnectionState {

    private final ConnectionStateTransitions transitions;

    protected ConnectionState(ConnectionStateTransitions transitions) {
        this.transitions = transitions;
    }

    protected ConnectionStateTransitions transitions() {
        return transitions;
    }

    protected ConnectionStateTransitions ctx() {
        return transitions;
    }

    protected ConnectionStateActions actions() {
        return transitions.actions();
    }

    void nodeInfoReceived(ConnectionId connectionId) {

    }

    void connect(Runnable dial) {

    }

    void handshakeRejected() {
    }

    void streamLost(ConnectionId connectionId) {
    }

    void onDialSucceeded() {
    }

    void streamOpened(Runnable t) {

    }

    SendResult trySend(BiDiStreamMessage m) {
        return SendResult.FAILURE;
    }

    /**
     * This is a plain set, not a compare-and-set, so close takes effect from any state that does
     * not override it.
     */
    void close() {
        transitions.enter(new ClosedState(transitions));
    }

    boolean connected() {
        return false;
    }
    /**
     * This hook is separate from onDialSucceeded; the machine's streamAccepted event reaches this
     * one.
     */
    void dialSucceeded() {
    }
}
