/*
 * Handles the established state of a connection: sends go through to the connection's actions, and
 * losing the stream moves back to disconnected and reports the lost connection.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

class ConnectedState extends ConnectionState {

    ConnectedState(ConnectionStateTransitions ctx) {
        super(ctx);
    }

    @Override
    boolean connected() {
        return true;
    }

    @Override
    void streamLost(ConnectionId pairId) {
        if (ctx().moveTo(this, new DisconnectedState(ctx()))) {
            actions().connectionLost(pairId);
        } else {
            // When moveTo refuses the transition, the loss is passed back to the context rather
            // than dropped, and no connectionLost is reported from here.
            ctx().streamLost(pairId);
        }
    }

    @Override
    SendResult trySend(BiDiStreamMessage message) {
        return actions().trySend(message);
    }
}
