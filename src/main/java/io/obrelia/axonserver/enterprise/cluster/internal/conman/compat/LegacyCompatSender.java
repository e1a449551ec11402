/*
 * Sends cluster messages over the RemoteConnections channel by wrapping each payload as the single
 * set field of a ConnectorCommand. Every broadcast method builds its command and hands it to
 * broadcast, which publishes it through RemoteConnections, while a license update goes through
 * sendTo to one named node. As one of CompatSenderImpl's delegates, it receives each call that the
 * combined sender fans out.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.compat;

import io.obrelia.axonserver.enterprise.cluster.internal.RemoteConnection;
import io.obrelia.axonserver.enterprise.cluster.internal.RemoteConnections;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessor;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.NodeMetrics;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;

import org.springframework.stereotype.Component;

@Component
public class LegacyCompatSender implements CompatSender {

    private final RemoteConnections remoteConnections;

    public LegacyCompatSender(RemoteConnections remoteConnections) {

        this.remoteConnections = remoteConnections;
    }

    /**
     * Every message method of CompatSender except broadcastEventProcessorStatusUpdate is
     * overridden here; because delegates() stays empty for this class, a method left on its
     * default would send nothing.
     */
    @Override
    public void broadcastRequestProcessorStatus(ClientEventProcessor clientEventProcessor) {
        broadcast(ConnectorCommand.newBuilder()
                                  .setRequestProcessorStatus(clientEventProcessor)
                                  .build());
    }

    @Override
    public void broadcastSplitSegment(ClientEventProcessorSegment clientEventProcessorSegment) {
        broadcast(ConnectorCommand.newBuilder()
                                  .setSplitSegment(clientEventProcessorSegment)
                                  .build());

    }

    @Override
    public void broadcastReleaseSegment(ClientEventProcessorSegment clientEventProcessorSegment) {
        broadcast(ConnectorCommand.newBuilder()
                                  .setReleaseSegment(clientEventProcessorSegment)
                                  .build());

    }

    @Override
    public void broadcastMetrics(NodeMetrics nodeMetrics) {
        broadcast(ConnectorCommand.newBuilder()
                                  .setMetrics(nodeMetrics)
                                  .build());
    }

    @Override
    public void broadcastClientEventProcessorStatus(ClientEventProcessorStatus clientEventProcessorStatus) {
        // Also reached through the inherited broadcastEventProcessorStatusUpdate, which builds the
        // status from a ClientEventProcessorInfo and then calls this method.
        broadcast(ConnectorCommand.newBuilder()
                                  .setClientEventProcessorStatus(clientEventProcessorStatus)
                                  .build());
    }

    @Override
    public void broadcastMergeSegment(ClientEventProcessorSegment clientEventProcessorSegment) {
        broadcast(ConnectorCommand.newBuilder()
                                  .setMergeSegment(clientEventProcessorSegment)
                                  .build());
    }

    @Override
    public void broadcastStartClientEventProcessor(ClientEventProcessor clientEventProcessor) {
        broadcast(ConnectorCommand.newBuilder()
                                  .setStartClientEventProcessor(clientEventProcessor)
                                  .build());
    }

    @Override
    public void broadcastPauseClientEventProcessor(ClientEventProcessor clientEventProcessor) {
        broadcast(ConnectorCommand.newBuilder()
                                  .setPauseClientEventProcessor(clientEventProcessor)
                                  .build());
    }

    @Override
    public void broadcastInternalEvent(SerializedObject serializedObject) {
        broadcast(ConnectorCommand.newBuilder()
                                  .setInternalEvent(serializedObject)
                                  .build());

    }

    @Override
    public void sendUpdateLicense(String nodeName, UpdateLicense updateLicense) {
        // Unlike the broadcasts, this goes to one node only; if it throws, the combining
        // sendUpdateLicense counts this delegate as not having sent it and relies on the other
        // delegate.
        sendTo(nodeName, ConnectorCommand.newBuilder().setUpdateLicense(updateLicense).build());
    }

    private void sendTo(String nodeName, ConnectorCommand connectorCommand) {
        // get returns null for a node with no registered connection, so an unknown name ends in a
        // NullPointerException from publish rather than a silent drop.
        RemoteConnection remoteConnection = remoteConnections.get(nodeName);
        remoteConnection.publish(connectorCommand);
    }

    @Override
    public void broadcast(ConnectorCommand connectorCommand) {
        // Overrides the default, which would forward to the empty delegate list; every broadcast
        // method above funnels into this single publish.
        remoteConnections.publish(connectorCommand);
    }
}
