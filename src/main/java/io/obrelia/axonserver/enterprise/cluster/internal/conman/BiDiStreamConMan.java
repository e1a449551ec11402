/*
 * Adds the server-side entry point that accepts a peer's bidirectional stream, and a check whether
 * a given node is currently connected.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

public interface BiDiStreamConMan extends AsInterNodeCommunication {

    StreamObserver<BiDiStreamMessage> onIncomingConnection(ServerCallStreamObserver<BiDiStreamMessage> inboundObserver);

    boolean connected(NodeId nodeId);

}
