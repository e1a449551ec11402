/*
 * Lists the events a connection feeds into its state machine; what each event does depends on the
 * current state, for example DisconnectedState runs the dial action of connect only after it has
 * moved to dialing.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

interface ConnectionStateMachine {

    void connect(Runnable dialOutbound);

    void dialSucceeded();

    void streamAccepted();

    void streamOpened(Runnable startStream);

    void streamLost(ConnectionId pairId);

    void close();

    void handshakeRejected();

    void nodeInfoReceived(ConnectionId pairId);

    SendResult trySend(BiDiStreamMessage message);

    boolean connected();
}
