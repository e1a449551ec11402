/*
 * Declares how cluster nodes exchange messages: send to one node or broadcast to all, and register
 * listeners for incoming messages by message case and for nodes connecting or disconnecting.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;

import java.util.function.Consumer;

public interface AsInterNodeCommunication {

    void registerMessageReceivedListener(BiDiStreamMessage.MessageCase messageCase, Consumer<MessageWithOrigin> listener);

    void registerAxonServerConnectedListener(Consumer<NodeId> listener);
    SendResult send(NodeId nodeId, BiDiStreamMessage biDiStreamMessage);

    void broadcast(BiDiStreamMessage biDiStreamMessage);

    void registerAxonServerDisconnectedListener(Consumer<NodeId> listener);
}
