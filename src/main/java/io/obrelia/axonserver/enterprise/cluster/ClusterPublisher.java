package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.grpc.Publisher;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;

import org.springframework.stereotype.Component;

/**
 * Adapter that implements the Publisher<ConnectorCommand> interface and forwards all commands to the
 * ClusterController to broadcast to all directly connected Axon Server nodes.
 *
 */
@Component
public class ClusterPublisher implements Publisher<ConnectorCommand> {

    private final ClusterController controller;

    public ClusterPublisher(ClusterController controller) {
        this.controller = controller;
    }

    @Override
    public void publish(ConnectorCommand command) {
        controller.broadcast(command);
    }
}
