/*
 * Declares the side effects that states trigger after a successful transition; IncomingConnection
 * supplies them, mapping sends to its current stream pair and open or close events to its
 * lifecycle listeners.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

/**
 * Actions invoked by connection states during the connection lifecycle.
 */
interface ConnectionStateActions {

    SendResult trySend(BiDiStreamMessage message);

    void connectionLost(ConnectionId pairId);

    void handshakeStarted();

    void established(ConnectionId pairId);
}
