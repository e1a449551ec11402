/*
 * Delivers license bytes to one named cluster node. If the target is this node, the license is
 * published directly as a local LicenseUpdated event. Otherwise it is sent as an UpdateLicense
 * connector command over the remote node's connection, but only if that connection exists and is
 * connected. If it does not, a TransientException is thrown that names both nodes.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.RemoteConnection;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class UpdateLicenseTask implements ScheduledTask {

    private final ClusterController clusterController;
    private final ApplicationEventPublisher eventPublisher;

    public UpdateLicenseTask(ClusterController clusterController, ApplicationEventPublisher eventPublisher) {
        this.clusterController = clusterController;
        this.eventPublisher = eventPublisher;
    }

    @Override
    public void execute(String taskId, Object taskPayload) {
        UpdateLicenseTaskPayload payload = ((UpdateLicenseTaskPayload) taskPayload);
        String nodeName = payload.getNodeName();
        String myNodeName = clusterController.getMe().getName();
        // Compares in this direction so that a null target name is not equal and goes to the
        // remote branch instead of throwing here.
        if (myNodeName.equals(nodeName)) {
            eventPublisher.publishEvent(new ClusterEvents.LicenseUpdated(payload.getLicensePayload()) {
            });

        } else {
            // The connection must be present and report isConnected, otherwise orElseThrow raises
            // TransientException; wrapping the send in a Runnable means publish runs only after
            // that check, outside the Optional chain.
            clusterController.getRemoteConnection(nodeName)
                             .filter(RemoteConnection::isConnected)
                             .map(remoteConnection -> ((Runnable) () -> remoteConnection
                                     .publish(toConnectorCommand(payload))))
                             .orElseThrow(() -> new TransientException("Node '" + nodeName
                                     + "' not active. Scheduling update license task for later... Task sent from: "
                                     + myNodeName))
                             .run();
        }
    }

    /**
     * Copies the payload's byte array into a ByteString, so the command does not change if the
     * array is modified after it is built.
     */
    private ConnectorCommand toConnectorCommand(UpdateLicenseTaskPayload payload) {
        return ConnectorCommand.newBuilder()
                               .setUpdateLicense(UpdateLicense.newBuilder()
                                                              .setLicense(ByteString.copyFrom(payload
                                                                                                      .getLicensePayload()))
                                                              .build())
                               .build();
    }
}
