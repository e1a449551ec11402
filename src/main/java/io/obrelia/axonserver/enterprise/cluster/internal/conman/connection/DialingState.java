/*
 * Dial-in-flight state: success leads to handshaking, and a lost stream leads back to
 * disconnected.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;

class DialingState extends ConnectionState {

    DialingState(ConnectionStateTransitions transitions) {
        super(transitions);
    }

    @Override
    void onDialSucceeded() {
        // handshakeStarted fires only for the thread whose swap succeeds, so it runs once.
        if (transitions().moveTo(this, new HandshakingState(transitions()))) {
            actions().handshakeStarted();
        }
    }

    @Override
    void streamLost(ConnectionId connectionId) {
        // If the swap fails the state has already moved on, so the event is replayed against the
        // new current state.
        if (!transitions().moveTo(this, new DisconnectedState(transitions()))) {
            transitions().streamLost(connectionId);
        }
    }

}
