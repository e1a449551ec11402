package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.grpc.stub.StreamObserver;

public interface MessagingClusterServiceInterface {
    /**
     * Open stream for messages between nodes in the cluster.
     *
     * @param responseObserver the response observer for messages from nodes to a node
     * @return the observer to send messages to nodes
     */
    StreamObserver<ConnectorCommand> openStream(StreamObserver<ConnectorResponse> responseObserver);

    /**
     * Open stream for messages between nodes in the cluster.
     *
     * @param responseObserver the response observer for messages from nodes to a node
     * @return the observer to send messages to nodes
     */
    StreamObserver<BiDiStreamMessage> biDiStream(StreamObserver<BiDiStreamMessage> responseObserver);
}
