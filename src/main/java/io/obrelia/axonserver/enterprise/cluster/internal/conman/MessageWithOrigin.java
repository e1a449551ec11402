/*
 * Pairs a message received on an internal stream with the node that sent it.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

/**
 * A message received from another node, with the node it came from.
 */
public record MessageWithOrigin(BiDiStreamMessage message, NodeId origin) {

    public BiDiStreamMessage getMessage() {
        return message;
    }

    public NodeId getOrigin() {
        return origin;
    }

    /**
     * Returns the same origin as getOrigin and the record's own origin().
     */
    public NodeId getNodeId() {
        return origin;
    }
}
