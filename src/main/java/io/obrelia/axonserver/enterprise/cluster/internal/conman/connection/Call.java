package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

public interface Call {
    /**
     * Tries to send a message and returns the result of the attempt.
     */
    SendResult trySend(BiDiStreamMessage msg);
}
