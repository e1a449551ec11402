/*
 * Validates license content, then publishes a PrepareUpdateLicenseTask for the admin group with
 * zero delay. It blocks the caller until publishing completes, and turns interruption or a failed
 * publish into a MessagingPlatformException.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.task.PrepareUpdateLicensePayload;
import io.obrelia.axonserver.taskscheduler.task.PrepareUpdateLicenseTask;

import java.time.Duration;
import java.util.concurrent.ExecutionException;

import org.springframework.stereotype.Component;

/**
 * Distributes a license.
 *
 */
@Component
public class DistributeLicenseService {

    private final TaskPublisher taskPublisher;
    private final LicenseManager licenseManager;

    public DistributeLicenseService(TaskPublisher taskPublisher,
                                    LicenseManager licenseManager) {
        this.taskPublisher = taskPublisher;
        this.licenseManager = licenseManager;
    }

    public void distributeLicense(byte[] licenseContent) {
        // Validation runs before publishing, so content rejected here is never scheduled.
        licenseManager.validate(licenseContent, false);
        try {
            // Duration.ZERO asks for the task right away, and get() waits for the publish result
            // rather than for the license update itself.
            taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                                               PrepareUpdateLicenseTask.class.getName(),
                                               new PrepareUpdateLicensePayload(licenseContent),
                                               Duration.ZERO).get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by get() so callers up the stack can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw new MessagingPlatformException(ErrorCode.OTHER,
                                                 UserController.decodeString(""));
        } catch (ExecutionException e) {
            // Unwraps the ExecutionException so the exception is built from the failure the
            // publishing raised.
            throw MessagingPlatformException.create(e.getCause());
        }
    }
}
