/*
 * Builds a connection state machine whose current state lives in one AtomicReference, starting as
 * DisconnectedState. Each public event reads the current state and forwards to it; the state
 * object decides what happens and replaces itself through moveTo or enter. moveTo is a
 * compare-and-set with the calling state as expected value, so a state object that has already
 * been replaced cannot overwrite its successor.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

import java.util.concurrent.atomic.AtomicReference;

final class ConnectionStateMachines {

    private ConnectionStateMachines() {
    }

    static ConnectionStateMachine create(ConnectionStateActions stateActions) {
        return new ConnectionStateTransitions() {
            // Here this is the anonymous transitions object, so the initial state and every later
            // state share it.
            private final AtomicReference<ConnectionState> state = new AtomicReference<>(new DisconnectedState(this));

            private final ConnectionStateActions actions = stateActions;

            @Override
            public boolean moveTo(ConnectionState expectedState, ConnectionState newState) {
                // Example: DialingState calls moveTo(this, handshaking); if a concurrent
                // streamLost already swapped Dialing for Disconnected, the CAS returns false and
                // the caller skips its side effect.
                return state.compareAndSet(expectedState, newState);
            }

            @Override
            public void enter(ConnectionState newState) {
                state.set(newState);
            }

            @Override
            public ConnectionStateActions actions() {
                return actions;
            }

            @Override
            public void streamLost(ConnectionId connectionId) {
                state.get().streamLost(connectionId);
            }

            @Override
            public void streamOpened(Runnable dial) {
                state.get().streamOpened(dial);
            }

            @Override
            public void close() {
                state.get().close();
            }

            @Override
            public boolean connected() {
                return state.get().connected();
            }

            @Override
            public SendResult trySend(BiDiStreamMessage message) {
                return state.get().trySend(message);
            }

            @Override
            public void connect(Runnable connectOperation) {
                state.get().connect(connectOperation);
            }

            @Override
            public void dialSucceeded() {
                // Routes to the state's onDialSucceeded hook, not to its dialSucceeded hook.
                state.get().onDialSucceeded();
            }

            @Override
            public void streamAccepted() {
                // Routes to the state's dialSucceeded hook, which is a no-op in the base state.
                state.get().dialSucceeded();
            }

            @Override
            public void nodeInfoReceived(ConnectionId connectionId) {
                state.get().nodeInfoReceived(connectionId);
            }

            @Override
            public void handshakeRejected() {
                state.get().handshakeRejected();
            }
        };
    }

}
