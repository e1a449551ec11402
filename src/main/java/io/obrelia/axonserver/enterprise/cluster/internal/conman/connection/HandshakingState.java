/*
 * Waits for the peer's node info: receiving it completes the connection, while a rejection or a
 * lost stream drops back to disconnected without reporting a lost connection, since no opening was
 * reported.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;

class HandshakingState extends ConnectionState {

    HandshakingState(ConnectionStateTransitions ctx) {
        super(ctx);
    }

    @Override
    void handshakeRejected() {
        ctx().moveTo(this, new DisconnectedState(ctx()));
    }



    @Override
    void nodeInfoReceived(ConnectionId pairId) {
        if (ctx().moveTo(this, new ConnectedState(ctx()))) {
            actions().established(pairId);
        }
    }

    @Override
    void streamLost(ConnectionId pairId) {
        if (!ctx().moveTo(this, new DisconnectedState(ctx()))) {
            // A refused transition passes the loss back to the context instead of dropping it.
            ctx().streamLost(pairId);
        }
    }
}
