/*
 * Applies a license to one named node as a scheduled task. If the payload names this node, the
 * license bytes go straight to the license manager. Otherwise they are wrapped in an UpdateLicense
 * message and sent to that node. Any exception from the send becomes a TransientException.
 */
package io.obrelia.axonserver.taskscheduler.task;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.compat.CompatSender;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import org.springframework.stereotype.Component;

/**
 * Task to update license on node with retry if node is temporarily unreachable.
 */
@Component
public class UpdateLicenseTask implements ScheduledTask {
    private final ClusterController clusterController;
    private final LicenseManager licenseManager;
    private final CompatSender compatSender;

    public UpdateLicenseTask(
            ClusterController clusterController,
            LicenseManager licenseManager,
            CompatSender compatSender) {
        this.clusterController = clusterController;
        this.licenseManager = licenseManager;
        this.compatSender = compatSender;
    }

    @Override
    public void execute(String context, Object payload) {
        UpdateLicenseTaskPayload taskPayload = (UpdateLicenseTaskPayload)payload;
        final String nodeName = taskPayload.getNodeName();
        // The local node's own name decides the branch, so a payload naming this node never goes
        // over the network.
        if (clusterController.getMe().getName().equals(nodeName)) {
            licenseManager.createOrUpdate(taskPayload.getLicensePayload(),false);
        } else {
            // ByteString.copyFrom copies the array, so later changes to the payload's bytes do not
            // alter the message being sent.
            UpdateLicense updateLicense = UpdateLicense
                    .newBuilder()
                    .setLicense(ByteString.copyFrom(taskPayload.getLicensePayload()))
                    .build();
            try {
                compatSender.sendUpdateLicense(nodeName, updateLicense);
            } catch (Exception e) {
                throw new TransientException("Node '" + nodeName + "' not active. Scheduling update license task for later...");
            }
        }
    }
}
