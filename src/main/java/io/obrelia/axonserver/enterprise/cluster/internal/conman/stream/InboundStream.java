/*
 * Receives BiDiStreamMessages as a gRPC StreamObserver and lets its owner attach callbacks for
 * connection, disconnection, peer node info and errors. The setters only store the callbacks; the
 * implementation decides when each one fires.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.stream;

import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.grpc.stub.StreamObserver;

import java.util.function.Consumer;

public interface InboundStream extends StreamObserver<BiDiStreamMessage> {

    void setOnDisconnectHandler(Runnable onDisconnectHandler);

    void setOnConnectedHandler(Runnable onConnectedHandler);

    void setOnNodeInfoHandler(Consumer<NodeInfo> onNodeInfoHandler);

    void setOnErrorHandler(Consumer<Throwable> errorConsumer);
}
