/*
 * Sends BiDiStreamMessages to a peer, with a readiness check for flow control and a close
 * operation.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.stream;

import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

public interface OutboundStream {

    void close();

    void send(BiDiStreamMessage connectorCommand);

    boolean isReady();
}
