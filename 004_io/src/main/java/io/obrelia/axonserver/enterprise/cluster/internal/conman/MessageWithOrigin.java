package io.obrelia.axonserver.enterprise.cluster.internal.conman;

import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

/**
 * A message received from another node, with the node it came from.
 */
public class MessageWithOrigin {

    private final BiDiStreamMessage message;
    private final NodeId origin;

    public MessageWithOrigin(BiDiStreamMessage message, NodeId origin) {
        this.message = message;
        this.origin = origin;
    }

    public BiDiStreamMessage getMessage() {
        return message;
    }

    public NodeId getOrigin() {
        return origin;
    }
}
