package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import java.util.Optional;

public interface Connection {

    void initialize();

    void destroy();

    boolean connected();

    /**
     * Try to send a message.
     *
     * @param message the message to send
     * @return a {@link SendResult} describing the outcome of the attempt.
     */
    SendResult trySend(BiDiStreamMessage message);

    default boolean incomingFromAdmin(){
        return false;
    }

    Optional<NodeInfo> remoteNodeInfo();

}
